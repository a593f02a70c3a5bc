package com.solravel.mobile.ui.features.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solravel.mobile.ui.features.reports.ReportsHomeScreen

@Composable
internal fun ReportsTabContent(onRouteChange: (String) -> Unit) {
        val currentRoute = onRouteChange
        // Each callback is remembered per route holder, so ReportsHomeScreen keeps the same four
        // instances across recompositions.
        ReportsHomeScreen(remember(currentRoute) { OpenTrialBalanceAction(currentRoute) }, remember(currentRoute) { OpenBalanceSheetAction(currentRoute) }, remember(currentRoute) { OpenIncomeStatementAction(currentRoute) }, remember(currentRoute) { OpenLedgerReportAction(currentRoute) })
}
