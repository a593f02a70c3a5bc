/*
 * Adds the voucher list's rows to a lazy list: always a header, then either an empty-list message
 * or the voucher body, then an error row when state holds one.
 */
package com.solravel.mobile.ui.features.vouchers

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.solravel.mobile.data.local.SessionPreferences

internal class VoucherListItems(
    private val state: State<VoucherListUiState>,
    private val currencyCode: String,
    private val session: SessionPreferences,
    private val viewModel: VoucherListViewModel,
) : (LazyListScope) -> Unit {

    override fun invoke(listScope: LazyListScope) {
        listScope.item(content = VoucherListHeader(state))
        if (state.value.vouchers.isEmpty()) {
            listScope.item(content = ComposableSingletonsVoucherListScreenKt.emptyListMessage)
        } else {
            listScope.item(content = VoucherListBody(currencyCode, session, state, viewModel))
        }
        // An error does not replace the empty message or body; its row is appended after them.
        state.value.error?.let { message ->
            listScope.item(content = VoucherListError(message))
        }
    }
}
