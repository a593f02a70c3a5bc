package com.solravel.mobile.ui.features.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.solravel.mobile.data.remote.BalanceSheetResponse

/** Balance sheet screen: LazyColumn item that shows the hero card for the loaded report. */
internal class BalanceSheetHeroItem(
    private val reportState: MutableState<BalanceSheetResponse?>
) {
    /**
     * invoke() hands straight to invokeItem(), so both entry points behave the same.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) = invokeItem(itemScope)

    @Composable
    fun invokeItem(
        itemScope: LazyItemScope
    ) {
        run {
            // Reading reportState.value here ties this item to the report, so storing a new
            // BalanceSheetResponse recomposes the hero card.
            BsHeroCard(reportState.value)
        }
    }
}
