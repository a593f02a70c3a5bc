package com.solravel.mobile.ui.features.home

internal class OpenLedgerReportAction(
    private val onRouteChange: (String) -> Unit
) : Function0<Unit> {
    /**
     * Route text must match the "ledger-report" branch of SubScreenContent.
     */
    override fun invoke() {
        onRouteChange("ledger-report")
    }
}
