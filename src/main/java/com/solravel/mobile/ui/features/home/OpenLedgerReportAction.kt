package com.solravel.mobile.ui.features.home

internal class OpenLedgerReportAction(
    private val currentRoute: (String) -> Unit
) : Function0<Unit> {
    /**
     * Route text must match the "ledger-report" branch of AuthenticatedRouteContent.
     */
    override fun invoke() {
        currentRoute("ledger-report")
    }
}
