package com.solravel.mobile.ui.features.home

internal class OpenBalanceSheetAction(
    private val onRouteChange: (String) -> Unit
) : Function0<Unit> {
    /**
     * Route text must match the "balance-sheet" branch of SubScreenContent.
     */
    override fun invoke() {
        onRouteChange("balance-sheet")
    }
}
