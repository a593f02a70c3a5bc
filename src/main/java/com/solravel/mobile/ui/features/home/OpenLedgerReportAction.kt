package com.solravel.mobile.ui.features.home

import androidx.compose.runtime.MutableState

internal class OpenLedgerReportAction(
    private val currentRoute: MutableState<String>
) : Function0<Unit> {
    /**
     * Route text must match the "ledger-report" branch of AuthenticatedRouteContent.
     */
    override fun invoke() {
        currentRoute.value = "ledger-report"
    }
}
