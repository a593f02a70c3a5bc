/*
 * Runs the signed-in part of the app from one remembered route string, `currentRoute`. That string
 * sets the top bar title, the back target, whether the bottom bar shows, and which content layers
 * are visible. Child screens navigate only by passing a new route string back through
 * `onRouteChange`. All four tab hosts stay composed and are shown or hidden by alpha and zIndex
 * through `KeepAliveTab`, so their state survives tab switches. Dashboard and report sub-screens
 * are drawn by a fading `AnimatedContent` layer on top, and `KeepAliveForm` keeps the voucher form
 * composed the same way.
 */
package com.solravel.mobile.ui.features.home

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Analytics
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.outlined.Analytics
import androidx.compose.material.icons.outlined.Dashboard
import androidx.compose.material.icons.outlined.ReceiptLong
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.solravel.mobile.R
import com.solravel.mobile.app.AppContainer
import com.solravel.mobile.data.local.SessionPreferences
import com.solravel.mobile.data.repository.VoucherRepository
import com.solravel.mobile.ui.features.vouchers.VoucherFormScreen
import com.solravel.mobile.ui.features.vouchers.VoucherFormViewModel

/**
 * The order of this list is the left-to-right order of the bottom bar items. Each route string
 * must match the literal routes in the title, back-route and visibility checks below.
 */
private val bottomDestinations = listOf(
    BottomDestination("dashboard", "Dashboard", Icons.Filled.Dashboard, Icons.Outlined.Dashboard),
    BottomDestination("vouchers", "Vouchers", Icons.Filled.ReceiptLong, Icons.Outlined.ReceiptLong),
    BottomDestination("reports", "Reports", Icons.Filled.Analytics, Icons.Outlined.Analytics),
    BottomDestination("settings", "Settings", Icons.Filled.Settings, Icons.Outlined.Settings)
)

/**
 * Takes two session sources. The `session` parameter goes to the dashboard tab and the
 * sub-screens, while the collected `liveSession` goes to the vouchers and settings tabs.
 */
@Composable
fun AuthenticatedNavHost(appContainer: AppContainer, session: SessionPreferences) {
    // Every screen starts on "dashboard". The value is held with `remember`, so it lasts only as
    // long as this composition does.
    var currentRoute by remember { mutableStateOf("dashboard") }

    // Live session, collected while the host is composed
    val liveSession by appContainer.sessionManager.session.collectAsStateWithLifecycle()

    // Only the four tab routes show the bottom bar. Sub-screens and "voucher-form" hide it, which
    // leaves the back arrow as their way out.
    val bottomRoutes = bottomDestinations.map { it.route }.toSet()
    val showBottomBar = currentRoute in bottomRoutes
    // Any route not listed here falls back to the app's full-name string resource.
    val topBarTitle = when (currentRoute) {
        "dashboard" -> "Prime Accounting System"
        "vouchers" -> "Voucher Desk"
        "reports"  -> "Reports"
        "settings" -> "Settings"
        "chart-accounts" -> "Chart of Accounts"
        "trial-balance"  -> "Trial Balance"
        "balance-sheet"  -> "Balance Sheet"
        "income-statement" -> "Income Statement"
        "ledger-report"  -> "Ledger Report"
        "today-activity" -> "Today Activity"
        "voucher-form" -> "New Voucher"
        else -> stringResource(R.string.app_full_name)
    }
    // Sub-screens navigate back to their parent tab; bottom tabs have no back route
    val backRoute = when (currentRoute) {
        "chart-accounts" -> "dashboard"
        "today-activity" -> "dashboard"
        "trial-balance"  -> "reports"
        "balance-sheet"  -> "reports"
        "income-statement" -> "reports"
        "ledger-report"  -> "reports"
        "voucher-form"   -> "vouchers"
        else -> null
    }

    // The handler is enabled only on routes that have a parent, so on a bottom tab the system back
    // press is not consumed here. The `!!` depends on that enabled check. For example, on
    // "ledger-report" a back press sets the route to "reports".
    BackHandler(enabled = backRoute != null) {
        currentRoute = backRoute!!
    }

    // The Scaffold lives outside AnimatedContent so the top bar and the bottom bar stay
    // fixed; only the body inside animates.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = topBarTitle,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold
                    )
                },
                navigationIcon = {
                    if (backRoute != null) {
                        // Inside the null check, `backRoute` is a local val, so Kotlin smart-casts
                        // it to non-null here.
                        IconButton(
                            onClick = {
                                currentRoute = backRoute
                            }
                        ) {
                            // The auto-mirrored arrow flips direction for right-to-left layouts.
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color(0xFFFFFCF6),
                    titleContentColor = Color(0xFF173746),
                    navigationIconContentColor = Color(0xFF173746)
                )
            )
        },
        bottomBar = {
            if (showBottomBar) {
                // The item colours below drive the look, so `tonalElevation` is zero and the drop
                // shadow alone separates the bar from the content.
                NavigationBar(
                    modifier = Modifier
                            .fillMaxWidth()
                            .shadow(
                                elevation = 8.dp,
                                spotColor = Color(0x201F5F78),
                                ambientColor = Color(0x101F5F78)
                            ),
                    containerColor = Color(0xFFFFFFFF),
                    tonalElevation = 0.dp
                ) {
                // A single colour is used for both the selected icon tint and the selected label
                // text, so the two stay matched.
                val coralPink = Color(0xFFFF6767)
                bottomDestinations.forEach { dest ->
                    val isSelected = currentRoute == dest.route
                    // Selecting an item only sets `currentRoute`. Re-tapping the tab already
                    // selected sets the same value and changes nothing.
                    NavigationBarItem(
                        selected = isSelected,
                        onClick = { currentRoute = dest.route },
                        icon = {
                            AnimatedContent(
                                targetState = isSelected,
                                label = "nav_icon_style"
                            ) { selected ->
                                val icon = if (selected) dest.selectedIcon else dest.unselectedIcon
                                // `AnimatedContent` keyed on `isSelected` swaps between the filled
                                // and outlined icons with its default transition whenever the
                                // selection changes.
                                Icon(
                                    imageVector = icon,
                                    contentDescription = dest.label,
                                    tint = if (selected) coralPink else Color.Gray
                                )
                            }
                        },
                        label = {
                            Text(
                                text = dest.label,
                                color = if (isSelected) coralPink else Color.Gray,
                                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal
                            )
                        },
                        colors = NavigationBarItemDefaults.colors(
                            indicatorColor = Color(0xFFFFF0F0)
                        ),
                        alwaysShowLabel = true
                    )
                }
                }
            }
        },
        // No automatic content insets
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { innerPadding ->
        Box(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
        // ── Keep-alive tab host (forms survive tab switches) ─────────────────
        //
        // Each authenticated tab is an always-composed Box with alpha/zIndex
        // toggling so screen state (form fields, scroll, ViewModels) persists while
        // switching tabs.

        KeepAliveTab(visible = currentRoute in setOf("dashboard", "today-activity", "chart-accounts")) {
            // This layer stays visible for "today-activity" and "chart-accounts" too, so the
            // dashboard remains underneath while the sub-screen layer draws over it.
            DashboardTabContent(appContainer, session, onRouteChange = { currentRoute = it })
        }

        // VouchersTabContent is one persistent branch covering both the list and the form route.
        KeepAliveTab(visible = currentRoute in setOf("vouchers", "voucher-form")) {
            // Unlike the other tabs, this one receives `currentRoute` itself, because
            // "voucher-form" is not in `subScreenRoutes` and must be drawn within this branch.
            VouchersTabContent(
                appContainer = appContainer,
                currentRoute = currentRoute,
                onRouteChange = { currentRoute = it },
                session = liveSession
            )
        }

        // Main tab content uses KeepAliveTab (no slide animation).
        KeepAliveTab(
            visible = currentRoute in setOf(
                "reports", "trial-balance", "balance-sheet", "income-statement", "ledger-report"
            )
        ) {
            // This layer stays visible for all four report routes, so the reports tab remains
            // underneath each report sub-screen.
            ReportsTabContent(onRouteChange = { currentRoute = it })
        }

        // Only "settings" matches this layer, so settings has no sub-screens.
        KeepAliveTab(visible = currentRoute == "settings") {
            // Settings receives `liveSession`, so it recomposes whenever `sessionManager.session`
            // emits a new value.
            SettingsTabContent(appContainer, session = liveSession)
        }

        // ── Sub-screens use subtle fade transitions ───
        val subScreenRoutes = setOf(
            "chart-accounts", "trial-balance", "balance-sheet",
            "income-statement", "ledger-report", "today-activity"
        )

        // zIndex raises sub-screens above the KeepAliveTab layers so they always
        // draw on top, including during the exit animation.
        AnimatedContent(
            targetState = currentRoute.takeIf { it in subScreenRoutes },
            modifier = Modifier.fillMaxSize().zIndex(2f),
            transitionSpec = { fadeIn(tween(220)) togetherWith fadeOut(tween(150)) },
            label = "sub_screen"
        ) { route ->
            SubScreenContent(appContainer, session, route)
        }
        }      // end content Box
    }
}

/**
 * Keeps `content` in the composition no matter what `visible` is. When shown, the box sits at
 * zIndex 1 above hidden tabs at 0, and its alpha fades between 0 and 1 over 230 ms. A hidden tab
 * is never removed, so it keeps its state and view models until it is shown again.
 */
@Composable
private fun KeepAliveTab(
    visible: Boolean,
    content: @Composable () -> Unit
) {
    // alpha fade keeps tab switches smooth while preserving state during transitions.
    val alpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(durationMillis = 230),
        label = "tab_alpha"
    )

    // `fillMaxSize` gives every tab box the full content area, so stacked tabs overlap exactly and
    // only zIndex and alpha tell them apart.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .zIndex(if (visible) 1f else 0f)
            .alpha(alpha)
    ) {
        content()
    }
}

/**
 * Shows the voucher form through `VoucherFormScreen` while keeping it composed when hidden. When
 * visible, the form sits at zIndex 2, above any `KeepAliveTab` at 1. When hidden, it drops to -1,
 * below even the hidden tabs.
 */
@Composable
internal fun KeepAliveForm(
    visible: Boolean,
    voucherRepository: VoucherRepository,
    onSaved: () -> Unit
) {
    // The form stays composed; it is raised to zIndex 2 and faded in when visible,
    // and the form is reset each time it becomes visible.
    val factory = VoucherFormViewModel.factory(voucherRepository)
    // Without a key, `viewModel` returns the existing `VoucherFormViewModel` from the nearest
    // ViewModelStoreOwner. The factory is used only when no instance exists yet, so rebuilding it
    // on each composition does not create a new view model.
    val viewModel: VoucherFormViewModel = viewModel(factory = factory)

    // This effect runs on the first composition and again each time `visible` changes value. It
    // resets the form only on a change to true, so input is cleared when the form reopens rather
    // than when it hides.
    LaunchedEffect(visible) {
        if (visible) {
            viewModel.resetForm()
        }
    }

    // The form fades in 10 ms faster than a tab, 220 ms against 230 ms.
    val alpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(durationMillis = 220),
        label = "form_alpha"
    )

    Box(
        modifier = Modifier
            .fillMaxSize()
            .zIndex(if (visible) 2f else -1f)
            .alpha(alpha)
    ) {
        // Passing `viewModel` in makes the screen use the same instance that `resetForm` clears
        // above.
        VoucherFormScreen(
            voucherRepository = voucherRepository,
            onSaved = onSaved,
            viewModel = viewModel
        )
    }
}
