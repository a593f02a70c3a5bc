/*
 * Adapts the ledger hero card into a lazy list item, passing it the current report and loading
 * flag.
 */
package com.solravel.mobile.ui.features.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solravel.mobile.data.remote.LedgerResponse

internal class LedgerHeroItem(
    private val report: MutableState<LedgerResponse?>,
    private val isLoadingMeta: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
        // Reading .value during composition makes this item recompose whenever either state
        // changes.
        LedgerHeroCard(report = report.value, isLoading = isLoadingMeta.value)
    }
}
