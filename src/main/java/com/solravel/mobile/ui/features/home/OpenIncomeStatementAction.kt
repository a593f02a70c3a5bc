package com.solravel.mobile.ui.features.home

import androidx.compose.runtime.MutableState

internal class OpenIncomeStatementAction(
    private val currentRoute: MutableState<String>
) : Function0<Unit> {
    /**
     * Route text must match the "income-statement" branch of AuthenticatedRouteContent.
     */
    override fun invoke() {
        currentRoute.value = "income-statement"
    }
}
