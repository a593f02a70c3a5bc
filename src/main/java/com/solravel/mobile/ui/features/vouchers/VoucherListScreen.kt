/*
 * Renders the voucher list screen from the view model's UI state: a lazy column holding a loading
 * row, the list items and an end spacer, with an add button floating over it. Pull to refresh
 * works through a nested-scroll connection that moves a drag offset, held in an Animatable, as the
 * list reaches its top; the list is shifted by that offset, and letting go at or past 72dp calls
 * refresh on the view model. VoucherListCard keeps its search text, selected voucher, dialog flags
 * and delete error in remembered state. The search text filters the rows, tapping a row opens a
 * detail dialog, and that dialog can raise a delete confirm that calls onDeleteVoucher with
 * success and error callbacks.
 */
package com.solravel.mobile.ui.features.vouchers

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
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
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.solravel.mobile.data.local.SessionPreferences
import com.solravel.mobile.data.remote.VoucherSummary
import com.solravel.mobile.data.repository.VoucherRepository
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * The default view model comes from the factory built on the given repository, so callers normally
 * pass only the repository, the session and the add callback.
 */
@Composable
fun VoucherListScreen(
    voucherRepository: VoucherRepository,
    session: SessionPreferences,
    onAddVoucher: () -> Unit,
    viewModel: VoucherListViewModel = viewModel(factory = VoucherListViewModel.factory(voucherRepository))
) {
    // The State object itself is handed on rather than its value, so each item reads the current
    // value when it composes; collection stops while the lifecycle is below STARTED.
    val state = viewModel.uiState.collectAsStateWithLifecycle()

    // Pull to refresh: a downward pull at the top of the list moves it down, and letting go past
    // the threshold reloads the vouchers.
    val thresholdPx = with(LocalDensity.current) { 72.dp.toPx() }
    // The pull distance in pixels: 0 at rest and positive while the list is held down.
    val dragOffset = remember { Animatable(0f) }
    // The scroll callbacks are not suspending, so the offset helpers are launched on this
    // composition-bound scope.
    val scope = rememberCoroutineScope()
    // Keyed on the view model and the threshold, so a new view model or a density change builds a
    // fresh connection; dragOffset and scope are themselves remembered and need no key.
    val pullToRefresh = remember(viewModel, thresholdPx) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Scrolling back up first takes back the pulled offset.
                if (available.y >= 0f || dragOffset.value <= 0f) return Offset.Zero
                // Takes back no more than the pulled distance. For example, with available.y = -30
                // and an offset of 20, this gives -20; the list gets the remaining -10 only once
                // the offset is back at 0.
                val consume = available.y.coerceAtLeast(-dragOffset.value)
                // The snap runs later on the scope, but the consumed amount is reported at once so
                // the list does not also scroll by it.
                scope.launch { snapDragOffsetOnPreScroll(dragOffset, consume) }
                return Offset(0f, consume)
            }

            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                // Only a downward remainder from a finger drag counts, meaning the list is already
                // at its top. Leftover fling motion never starts a pull.
                if (available.y <= 0f || source != NestedScrollSource.UserInput) return Offset.Zero
                scope.launch { snapDragOffsetAfterPostScroll(dragOffset, available, thresholdPx) }
                // All of the leftover downward scroll is claimed, so no parent also receives it.
                return Offset(0f, available.y)
            }

            /**
             * Called on release before the fling. For example, with a threshold of 72dp at density
             * 2 (144px), an offset of 150 refreshes and then springs back, while 100 only springs
             * back. animateTo suspends until the offset reaches 0, and returning zero leaves the
             * whole velocity to the list.
             */
            override suspend fun onPreFling(available: Velocity): Velocity {
                if (dragOffset.value >= thresholdPx) viewModel.refresh()
                if (dragOffset.value > 0f) dragOffset.animateTo(0f)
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
    ) {
        // The lambda form of offset reads dragOffset during placement, so a changing pull moves
        // the list without recomposing its items.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .nestedScroll(pullToRefresh)
                .offset { IntOffset(0, dragOffset.value.roundToInt()) },
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // The loading row sits above the items rather than replacing them, so earlier vouchers
            // stay visible during a reload.
            if (state.value.isLoading) {
                item(content = ComposableSingletonsVoucherListScreenKt.loadingRow)
            }
            // The item builder is applied to this list scope, which places its items between the
            // loading row and the end spacer.
            VoucherListItems(state, session.currencyCode, session, viewModel)(this)
            item(content = ComposableSingletonsVoucherListScreenKt.listEndSpacer)
        }
        // The button is a sibling of the list inside the Box, so it stays fixed while the list is
        // pulled down.
        FloatingActionButton(
            onClick = onAddVoucher,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(20.dp),
            containerColor = Color(0xFF1F5F78),
            contentColor = Color.White,
            content = ComposableSingletonsVoucherListScreenKt.addVoucherIcon
        )
    }
}

/**
 * Wraps the hero card as lazy-item content; the state is read only when the item composes.
 */
internal fun VoucherListHeader(
    state: State<VoucherListUiState>
): @Composable LazyItemScope.() -> Unit = { VoucherHeroCardItem(state) }

/**
 * Wraps the list card as lazy-item content, passing along the currency, the session and the view
 * model.
 */
internal fun VoucherListBody(
    currencyCode: String,
    session: SessionPreferences,
    state: State<VoucherListUiState>,
    viewModel: VoucherListViewModel
): @Composable LazyItemScope.() -> Unit = { VoucherListCardItem(currencyCode, session, state, viewModel) }

/**
 * Wraps an error message as lazy-item content.
 */
internal fun VoucherListError(message: String): @Composable LazyItemScope.() -> Unit = { VoucherMessageItem(message) }

/** Shown in place of the list while there are no vouchers. */
internal val voucherListEmptyMessage: @Composable LazyItemScope.() -> Unit = {
    VoucherMessageCard(message = "No vouchers yet. Tap + to add one.", isError = false)
}

/** The delete confirm's button labels. */
internal val deleteConfirmButtonLabel: @Composable RowScope.() -> Unit = {
    Text("Delete", color = Color(0xFFB42318), fontWeight = FontWeight.Bold)
}

internal val deleteCancelButtonLabel: @Composable RowScope.() -> Unit = {
    Text("Cancel", color = Color(0xFF1F5F78))
}

/** The search field's leading icon. */
internal val voucherListSearchIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.Search, contentDescription = null, tint = Color(0xFF8AABBB))
}

/** The loading row above the list while vouchers are (re)loaded. */
internal val voucherListLoadingRow: @Composable LazyItemScope.() -> Unit = {
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(
            modifier = Modifier.size(28.dp),
            color = Color(0xFF1F5F78),
            strokeWidth = 3.dp
        )
    }
}

/** Room at the end of the list so the add button never covers the last card. */
internal val voucherListEndSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(72.dp))
}

/**
 * The Row's gradient background covers the card's container colour, which shows only at the
 * rounded edges.
 */
@Composable
fun VoucherHeroCard(totalVouchers: Int) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(28.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFF1F5F78))
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Brush.linearGradient(
                        listOf(Color(0xFF173746), Color(0xFF1F5F78), Color(0xFF2E9CB1))
                    )
                )
                .padding(20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all the remaining width, so the icon surface keeps
            // its natural size at the end.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    "Voucher Desk",
                    color = Color.White,
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    "Journal vouchers posted to your books.",
                    color = Color(0xCCFFFFFF),
                    style = MaterialTheme.typography.bodySmall
                )
                Spacer(Modifier.height(14.dp))
                // A 999dp corner radius is larger than half of any pill height, so the count badge
                // is fully rounded.
                Surface(shape = RoundedCornerShape(999.dp), color = Color(0x25FFFFFF)) {
                    VoucherHeroCardCount(totalVouchers)
                }
            }
            Surface(
                shape = RoundedCornerShape(18.dp),
                color = Color(0x25FFFFFF),
                content = ComposableSingletonsVoucherListScreenKt.receiptIcon
            )
        }
    }
}

/**
 * isError switches both the container colour and the text colour together.
 */
@Composable
fun VoucherMessageCard(message: String, isError: Boolean) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (isError) Color(0xFFFDECEA) else Color(0xF2FFFFFF)
        )
    ) {
        Text(
            message,
            modifier = Modifier
                .fillMaxWidth()
                .padding(18.dp),
            color = if (isError) Color(0xFFB42318) else Color(0xFF7B909B),
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * All of the search and dialog state is local to this card; onDeleteVoucher receives the voucher
 * id, a callback for success and a callback that takes an error message.
 */
@Composable
fun VoucherListCard(
    vouchers: List<VoucherSummary>,
    currencyCode: String,
    baseUrl: String,
    onDeleteVoucher: (Long, () -> Unit, (String) -> Unit) -> Unit,
    isDeletingVoucher: Boolean
) {
    // The raw text as typed; it is trimmed only for matching.
    val query = remember { mutableStateOf("") }
    // Stays set after the detail closes, so the delete confirm can still name the voucher.
    val selected = remember { mutableStateOf<VoucherSummary?>(null) }
    val showDetail = remember { mutableStateOf(false) }
    val showDeleteConfirm = remember { mutableStateOf(false) }
    // Holds the last delete failure and is cleared whenever a row is tapped, so an old message
    // never shows on another voucher.
    val deleteError = remember { mutableStateOf<String?>(null) }

    // Trimming means a query of only spaces shows every voucher.
    val needle = query.value.trim()
    // Recomputed on every composition. An empty needle keeps everything; otherwise any of the five
    // fields may match, ignoring case. For example, "rent" matches remarks "Office Rent", while a
    // null referenceNo becomes an empty string, which never matches.
    val shown = vouchers.filter { voucher ->
        needle.isEmpty() || listOf(
            voucher.voucherNumber,
            voucher.voucherType,
            voucher.voucherDate,
            voucher.referenceNo.orEmpty(),
            voucher.remarks.orEmpty()
        ).any { it.contains(needle, ignoreCase = true) }
    }

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xF2FFFFFF))
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    "Recent Vouchers",
                    modifier = Modifier.weight(1f),
                    color = Color(0xFF173746),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )
                Surface(
                    shape = RoundedCornerShape(999.dp),
                    color = Color(0xFF1F5F78).copy(alpha = 0.1f),
                    content = ComposableSingletonsVoucherListScreenKt.journalEntriesLabel
                )
            }
            // The setter is remembered against query, so the same instance is reused across
            // recompositions.
            OutlinedTextField(
                value = query.value,
                onValueChange = remember(query) { QuerySetter(query) },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("Search vouchers") },
                leadingIcon = ComposableSingletonsVoucherListScreenKt.searchIcon,
                trailingIcon = { QueryClearSlot(query)() },
                singleLine = true,
                shape = RoundedCornerShape(16.dp)
            )
            // Shown whenever the filter leaves no rows, quoting the trimmed query.
            if (shown.isEmpty()) {
                Text(
                    "No vouchers match \"$needle\".",
                    color = Color(0xFF7B909B),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            // Rows are composed in a plain Column inside a single list item, so every matching
            // voucher composes at once.
            shown.forEach { voucher ->
                VoucherRow(voucher, currencyCode) {
                    selected.value = voucher
                    deleteError.value = null
                    showDetail.value = true
                }
            }
        }
    }

    // Copied to a local so the null check below can smart-cast it, which a read of the mutable
    // state property cannot be.
    val voucher = selected.value
    if (showDetail.value && voucher != null) {
        val (typeColor, darkType) = voucherTypeColors(voucher.voucherType)
        // Turning off the platform default width lets the 0.94 width fraction apply to the full
        // window.
        Dialog(
            onDismissRequest = hideVoucherDetailAction(showDetail),
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.94f)
                    .clip(RoundedCornerShape(24.dp))
                    .background(Color(0xFFF4F8FB))
            ) {
                // The mutable states are passed in so the dialog content can raise the confirm and
                // show the delete error.
                VoucherDetailDialogContent(
                    voucher = voucher,
                    typeColor = typeColor,
                    darkType = darkType,
                    showDeleteConfirm = showDeleteConfirm,
                    isDeletingVoucher = isDeletingVoucher,
                    onDismiss = hideVoucherDetailAction(showDetail),
                    currencyCode = currencyCode,
                    baseUrl = baseUrl,
                    deleteError = deleteError
                )
            }
        }
    }
    // Drawn independently of showDetail, so the confirm appears over the detail dialog when both
    // flags are set.
    if (showDeleteConfirm.value && voucher != null) {
        VoucherDeleteConfirm(voucher, showDetail, showDeleteConfirm, deleteError, onDeleteVoucher)
    }
}

@Composable
private fun VoucherDeleteConfirm(
    voucher: VoucherSummary,
    showDetail: MutableState<Boolean>,
    showDeleteConfirm: MutableState<Boolean>,
    deleteError: MutableState<String?>,
    onDeleteVoucher: (Long, () -> Unit, (String) -> Unit) -> Unit
) {
    // A successful delete also closes the detail; a failure leaves it open with its message.
    val onConfirm = deleteVoucherAction(
        onDeleteVoucher = { onError -> onDeleteVoucher(voucher.id, hideVoucherDetailAction(showDetail), onError) },
        showDeleteConfirm = showDeleteConfirm,
        deleteError = deleteError
    )
    // Tapping outside and pressing Cancel both hide only the confirm, leaving the detail dialog
    // open.
    AlertDialog(
        onDismissRequest = hideDeleteConfirmAction(showDeleteConfirm),
        confirmButton = {
            TextButton(onClick = onConfirm, content = ComposableSingletonsVoucherListScreenKt.deleteButtonLabel)
        },
        dismissButton = {
            TextButton(
                onClick = hideDeleteConfirmAction(showDeleteConfirm),
                content = ComposableSingletonsVoucherListScreenKt.cancelButtonLabel
            )
        },
        title = ComposableSingletonsVoucherListScreenKt.deleteVoucherTitle,
        text = {
            Text(
                "Voucher ${voucher.voucherNumber} and its journal lines will be removed.",
                color = Color(0xFF7B909B)
            )
        },
        containerColor = Color.White,
        shape = RoundedCornerShape(24.dp)
    )
}

/**
 * clip comes before clickable so the ripple follows the rounded shape; clickable comes before
 * padding so the whole padded row takes taps.
 */
@Composable
private fun VoucherRow(voucher: VoucherSummary, currencyCode: String, onClick: () -> Unit) {
    val (typeColor, _) = voucherTypeColors(voucher.voucherType)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .background(Color(0xFFF7FAFB))
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Surface(shape = RoundedCornerShape(12.dp), color = typeColor.copy(alpha = 0.12f)) {
            Text(
                voucher.voucherType,
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp),
                color = typeColor,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelMedium
            )
        }
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                voucher.voucherNumber,
                color = Color(0xFF173746),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyLarge
            )
            // Blank remarks are dropped. For example, remarks "Rent" gives the date, a middle dot,
            // then "Rent", while remarks "" gives the date alone; one line with an ellipsis keeps
            // rows the same height.
            Text(
                listOfNotNull(voucher.voucherDate, voucher.remarks?.takeIf { it.isNotBlank() }).joinToString(" · "),
                color = Color(0xFF7B909B),
                style = MaterialTheme.typography.bodySmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        Spacer(Modifier.width(8.dp))
        Text(
            toMoney(voucher.totalDebit, currencyCode),
            color = Color(0xFF1F5F78),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/** The accent and its dark shade for a voucher type: payments red, receipts green, others teal. */
internal fun voucherTypeColors(voucherType: String): Pair<Color, Color> = when {
    // The suffix match ignores case, so "BPV" and "pv" take the first branch, "CRV" takes the
    // second, and "JV" falls to the default.
    voucherType.endsWith("PV", ignoreCase = true) -> Color(0xFFB42318) to Color(0xFF7A1A12)
    voucherType.endsWith("RV", ignoreCase = true) -> Color(0xFF2C7A57) to Color(0xFF1B4D37)
    else -> Color(0xFF1F5F78) to Color(0xFF173746)
}
