/*
 * Shows the balance summary card for the current form lines as a lazy list item. Reading
 * state.value here makes the card recompose whenever the form state changes.
 */
package com.solravel.mobile.ui.features.vouchers

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class BalanceSummaryItem(
    private val state: androidx.compose.runtime.State<VoucherFormUiState>,
) {
    @Composable
    fun LazyItemScope.AddItem() {
        BalanceSummaryCard(lines = state.value.lines)
        Spacer(Modifier.height(16.dp))
    }
}
