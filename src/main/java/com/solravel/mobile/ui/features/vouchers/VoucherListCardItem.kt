/*
 * Connects the voucher list card to the screen's state, session and view model.
 */
package com.solravel.mobile.ui.features.vouchers

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solravel.mobile.data.local.SessionPreferences

@Composable
fun LazyItemScope.VoucherListCardItem(
    currencyCode: String,
    session: SessionPreferences,
    state: State<VoucherListUiState>,
    viewModel: VoucherListViewModel
) {
    // Vouchers and the deleting flag are read from state on each recomposition, and the base URL
    // comes from session. Delete requests pass their id and both callbacks straight to the view
    // model.
    VoucherListCard(
        vouchers = state.value.vouchers,
        currencyCode = currencyCode,
        baseUrl = session.baseUrl,
        onDeleteVoucher = { voucherId, onSuccess, onError ->
            viewModel.deleteVoucher(voucherId, onSuccess, onError)
        },
        isDeletingVoucher = state.value.isDeletingVoucher
    )
}
