package com.solravel.mobile.ui.features.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.solravel.mobile.ui.features.reports.ReportsHomeScreen

internal class ReportsHomeContent(
    private val currentRoute: MutableState<String>
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Each callback is remembered per route holder, so ReportsHomeScreen keeps the same four
        // instances across recompositions.
        ReportsHomeScreen(remember(currentRoute) { OpenTrialBalanceAction(currentRoute) }, remember(currentRoute) { OpenBalanceSheetAction(currentRoute) }, remember(currentRoute) { OpenIncomeStatementAction(currentRoute) }, remember(currentRoute) { OpenLedgerReportAction(currentRoute) }, composer, 0)
    }
}
