package com.solravel.mobile.ui.features.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solravel.mobile.ui.features.reports.ReportsHomeScreen

@Composable
internal fun ReportsTabContent(onRouteChange: (String) -> Unit) {
        // Each callback is remembered per route callback, so ReportsHomeScreen keeps the same four
        // instances across recompositions.
        ReportsHomeScreen(remember(onRouteChange) { OpenTrialBalanceAction(onRouteChange) }, remember(onRouteChange) { OpenBalanceSheetAction(onRouteChange) }, remember(onRouteChange) { OpenIncomeStatementAction(onRouteChange) }, remember(onRouteChange) { OpenLedgerReportAction(onRouteChange) })
}
