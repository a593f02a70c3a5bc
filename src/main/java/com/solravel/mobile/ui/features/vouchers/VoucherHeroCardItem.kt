/*
 * Feeds the hero card from the list UI state, passing the size of the state's voucher list as the
 * total.
 */
package com.solravel.mobile.ui.features.vouchers

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
fun LazyItemScope.VoucherHeroCardItem(
    state: State<VoucherListUiState>
) {
    VoucherHeroCard(totalVouchers = state.value.vouchers.size)
}
