/*
 * Builds the dashboard. DashboardScreen collects DashboardViewModel's state and hands it, with the
 * session and navigation callbacks, to DashboardLazyColumnContent. It also wraps the list in a
 * nested-scroll connection for pull to refresh. The pull is one Animatable offset in pixels,
 * shared by the connection, the list's offset and the spinner. The LazyItemScope wrappers each
 * build one item object and call its Item. The plain composables below draw the hero card, the
 * Today's Activity link, section headings, stat cards and the recent voucher list.
 */
package com.solravel.mobile.ui.features.dashboard

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Today
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.solravel.mobile.data.local.SessionPreferences
import com.solravel.mobile.data.remote.DashboardResponse
import com.solravel.mobile.data.remote.VoucherSummary
import com.solravel.mobile.data.repository.DashboardRepository
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * The view model comes from viewModel() with the repository's factory, so it survives
 * recomposition and is shared by everything below that is given it.
 */
@Composable
fun DashboardScreen(
    dashboardRepository: DashboardRepository,
    session: SessionPreferences,
    onOpenChartAccounts: () -> Unit,
    onOpenVouchers: () -> Unit,
    onOpenTodayActivity: () -> Unit = {},
    viewModel: DashboardViewModel = viewModel(factory = DashboardViewModel.factory(dashboardRepository))
) {
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    // Tied to this composition, so offset updates still running when the screen leaves are
    // cancelled.
    val scope = rememberCoroutineScope()
    // Pull distance in pixels: 0 at rest, positive while the list is pulled down.
    val dragOffset = remember { Animatable(0f) }
    // 80dp in pixels for this screen's density; at a density of 3 that is 240px of pull before a
    // release refreshes.
    val thresholdPx = with(LocalDensity.current) { 80.dp.toPx() }

    // Pull to refresh: a pull past the top of the list moves the list down, pushing back up takes
    // that back first, and letting go past the threshold reloads the dashboard.
    val pullToRefresh = remember(viewModel, thresholdPx) {
        // Keyed on the view model and threshold, so a new connection is made if either changes.
        // dragOffset and scope are remembered, so the captured ones stay the same.
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Only an upward scroll while the list is pulled down is taken here; anything else
                // passes to the list untouched.
                if (available.y >= 0f || dragOffset.value <= 0f) return Offset.Zero
                // Clamped so the offset never drops below 0: at offset 50 with 80 of upward
                // scroll, consume is -50 and the remaining 30 reaches the list.
                val consume = available.y.coerceAtLeast(-dragOffset.value)
                // onPreScroll cannot suspend, so the offset change is launched on the screen's
                // scope.
                scope.launch { DashboardPreScrollSnap(dragOffset, consume) }
                return Offset(0f, consume)
            }

            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                // Only downward scroll the list had no use for, meaning the list is at its top,
                // becomes pull, and only when it comes from a finger drag; a fling that hits the
                // top does not.
                if (available.y <= 0f || source != NestedScrollSource.UserInput) return Offset.Zero
                scope.launch { DashboardPostScrollSnap(dragOffset, available, thresholdPx) }
                // All of the leftover is reported consumed, so no parent also scrolls with the
                // pull.
                return Offset(0f, available.y)
            }

            override suspend fun onPreFling(available: Velocity): Velocity {
                // On release, the pull reached at that moment decides the refresh; the offset then
                // animates back to 0 either way.
                if (dragOffset.value >= thresholdPx) viewModel.refresh()
                // onPreFling suspends until this animation ends, so the list's fling starts only
                // after the offset is back at 0.
                dragOffset.animateTo(0f)
                // Returning zero leaves the full fling velocity to the list.
                return Velocity.Zero
            }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(Color(0xFFFFFCF6), Color(0xFFF4F8FB), Color(0xFFE8F1F4))
                )
            )
            .nestedScroll(pullToRefresh)
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .offset { IntOffset(0, dragOffset.value.roundToInt()) },
            contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            content = DashboardLazyColumnContent(
                session = session,
                onOpenTodayActivity = onOpenTodayActivity,
                state = state,
                onOpenChartAccounts = onOpenChartAccounts,
                onOpenVouchers = onOpenVouchers,
                viewModel = viewModel,
            )
        )
        // The spinner shows during any load and from the first pixel of pull, before the threshold
        // is reached, so on its own it does not mean a refresh will happen.
        if (state.value.isLoading || dragOffset.value > 0f) {
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 8.dp)
                    .size(28.dp),
                color = Color(0xFF1F5F78),
                strokeWidth = 3.dp
            )
        }
    }
}

// The list items DashboardLazyColumnContent adds, each drawing its item class.

@Composable
internal fun LazyItemScope.DashboardHeaderItem(
    session: SessionPreferences,
    onOpenTodayActivity: () -> Unit,
) {
    // The hero card and the Today's Activity link share one list item, 12dp apart.
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Each wrapper in this group builds its item object and calls Item on it.
        with(DashboardHeroItem(session)) { Item() }
        TodayActivityLink(onClick = onOpenTodayActivity)
    }
}

@Composable
internal fun LazyItemScope.DashboardOverviewHeadingItem() {
    businessOverviewHeading()
}

@Composable
internal fun LazyItemScope.DashboardSummaryItem(
    dashboard: DashboardResponse,
    onOpenChartAccounts: () -> Unit,
    onOpenVouchers: () -> Unit,
) {
    with(DashboardStatsRowItem(dashboard, onOpenChartAccounts, onOpenVouchers)) { Item() }
}

@Composable
internal fun LazyItemScope.DashboardRevenueTrendItem(
    session: SessionPreferences,
    state: State<DashboardUiState>,
    viewModel: DashboardViewModel,
) {
    with(DashboardRevenueChartItem(session, state, viewModel)) { Item() }
}

@Composable
internal fun LazyItemScope.DashboardExpenseTrendItem(
    dashboard: DashboardResponse,
    session: SessionPreferences,
    state: State<DashboardUiState>,
    viewModel: DashboardViewModel,
) {
    with(DashboardExpenseChartItem(dashboard, session, state, viewModel)) { Item() }
}

@Composable
internal fun LazyItemScope.RecentVouchersItem(
    dashboard: DashboardResponse,
    session: SessionPreferences,
) {
    with(DashboardRecentVouchersItem(dashboard, session)) { Item() }
}

@Composable
internal fun LazyItemScope.DashboardErrorItem(error: String) {
    with(DashboardErrorTextItem(error)) { Item() }
}

@Composable
fun DashboardHero(session: SessionPreferences) {
    // The card color matches the gradient's first stop; the gradient itself is painted as the
    // column's background.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(28.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFF173746))
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Brush.linearGradient(
                        listOf(Color(0xFF173746), Color(0xFF1F5F78), Color(0xFF2E9CB1))
                    )
                )
                .padding(20.dp)
        ) {
            Text(
                text = "Welcome back",
                color = Color(0xE0FFFFFF),
                style = MaterialTheme.typography.bodyMedium
            )
            // The full name, then the username; blank values count as missing.
            Text(
                text = session.userFullName.ifBlank { session.username },
                color = Color.White,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall
            )
            // A blank company name falls back to a fixed name.
            Text(
                text = session.companyName.ifBlank { "Prime Accounting System" },
                color = Color(0xE0FFFFFF),
                style = MaterialTheme.typography.bodySmall
            )
            Spacer(Modifier.height(12.dp))
            Surface(
                shape = RoundedCornerShape(999.dp),
                color = Color(0x25FFFFFF)
            ) {
                // Read at composition, so the date shown updates only when this card recomposes;
                // day and month names follow the device's default locale.
                Text(
                    text = LocalDate.now().format(DateTimeFormatter.ofPattern("EEEE, d MMM yyyy")),
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                    color = Color.White,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}

@Composable
private fun TodayActivityLink(onClick: () -> Unit) {
    // The whole card is the tap target; both icons are decorative and have no content description.
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(22.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xF2FFFFFF))
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Surface(
                color = Color(0xFF2C7A57).copy(alpha = 0.12f),
                shape = RoundedCornerShape(12.dp)
            ) {
                Icon(
                    imageVector = Icons.Filled.Today,
                    contentDescription = null,
                    tint = Color(0xFF2C7A57),
                    modifier = Modifier.padding(8.dp)
                )
            }
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text("Today's Activity", color = Color(0xFF173746), fontWeight = FontWeight.SemiBold)
                Text(
                    "Debit and credit lines recorded today",
                    color = Color(0xFF7B909B),
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Icon(
                Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                tint = Color(0xFF8AAABB)
            )
        }
    }
}

@Composable
fun SectionHeading(title: String, subtitle: String) {
    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Text(
            text = title,
            color = Color(0xFF173746),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
        Text(
            text = subtitle,
            color = Color(0xFF7B909B),
            style = MaterialTheme.typography.bodySmall
        )
    }
}

@Composable
fun PremiumStatCard(
    title: String,
    value: String,
    accent: Color,
    icon: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier goes to the card, so the caller sets its size and placement.
    Card(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(22.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xF2FFFFFF))
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Surface(
                color = accent,
                shape = RoundedCornerShape(14.dp)
            ) {
                // PremiumStatIconContent returns composable content that is invoked at once inside
                // the accent tile.
                PremiumStatIconContent(icon)()
            }
            Text(
                text = value,
                modifier = Modifier.padding(top = 12.dp),
                color = Color(0xFF173746),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall
            )
            Text(
                text = title,
                color = Color(0xFF6D818C),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

@Composable
fun RecentVoucherList(
    vouchers: List<VoucherSummary>,
    currencyCode: String
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = Color(0xF2FFFFFF)),
        shape = RoundedCornerShape(24.dp)
    ) {
        Column {
            Text(
                text = "Recent Vouchers",
                modifier = Modifier.padding(horizontal = 18.dp, vertical = 14.dp),
                color = Color(0xFF173746),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            // This divider always sits under the title, so an empty list still shows the header
            // and one line.
            Divider(color = Color(0xFFEEF2F4))
            // Dividers go only between rows: three vouchers get dividers after rows 0 and 1, and
            // none after the last.
            vouchers.forEachIndexed { index, voucher ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 18.dp, vertical = 11.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(voucher.voucherNumber, color = Color(0xFF173746), fontWeight = FontWeight.SemiBold)
                        Text(
                            "${voucher.voucherType} | ${voucher.voucherDate}",
                            color = Color(0xFF8AAABB),
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                    // Each row shows the voucher's total debit in the given currency.
                    Text(
                        voucher.totalDebit.toMoney(currencyCode),
                        color = Color(0xFF1F5F78),
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                if (index < vouchers.lastIndex) {
                    Divider(modifier = Modifier.padding(horizontal = 18.dp), color = Color(0xFFEEF2F4))
                }
            }
        }
    }
}
