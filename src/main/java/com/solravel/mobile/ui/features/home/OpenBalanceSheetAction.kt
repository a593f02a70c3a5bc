package com.solravel.mobile.ui.features.home

internal class OpenBalanceSheetAction(
    private val currentRoute: (String) -> Unit
) : Function0<Unit> {
    /**
     * Route text must match the "balance-sheet" branch of AuthenticatedRouteContent.
     */
    override fun invoke() {
        currentRoute("balance-sheet")
    }
}
