package com.solravel.mobile.ui.features.home

internal class OpenIncomeStatementAction(
    private val currentRoute: (String) -> Unit
) : Function0<Unit> {
    /**
     * Route text must match the "income-statement" branch of AuthenticatedRouteContent.
     */
    override fun invoke() {
        currentRoute("income-statement")
    }
}
