package com.solravel.mobile.ui.features.home

internal class OpenIncomeStatementAction(
    private val onRouteChange: (String) -> Unit
) : Function0<Unit> {
    /**
     * Route text must match the "income-statement" branch of SubScreenContent.
     */
    override fun invoke() {
        onRouteChange("income-statement")
    }
}
