package com.solravel.mobile.ui.features.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.solravel.mobile.data.remote.BalanceSheetResponse

/** Balance sheet screen: LazyColumn item that shows the hero card for the loaded report. */
internal class BalanceSheetHeroItem(
    private val reportState: MutableState<BalanceSheetResponse>
) : Function3<LazyItemScope, Composer, Int, Unit> {
    /**
     * invoke() hands straight to invokeItem(), so both entry points behave the same.
     */
    override operator fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) = invokeItem(itemScope, composer, changed)

    fun invokeItem(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // Skip recomposition when nothing relevant changed.
        if (changed and 0x51 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        }else run {
            if (isTraceInProgress()) {
                // The trace key and label only tag this item in composition traces. Each start
                // must be matched by the traceEventEnd below.
                traceEventStart(-1397862521, changed, -1, "com.solravel.mobile.ui.features.reports.BalanceSheetScreen.<anonymous>.<anonymous> (ReportScreens.kt:163)")
            }
            // Reading reportState.value here ties this item to the report, so storing a new
            // BalanceSheetResponse recomposes the hero card.
            BsHeroCard(reportState.value, composer, BalanceSheetResponse.`$stable`)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
