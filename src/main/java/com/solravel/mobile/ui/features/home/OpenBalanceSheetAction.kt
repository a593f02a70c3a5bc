package com.solravel.mobile.ui.features.home

import androidx.compose.runtime.MutableState

internal class OpenBalanceSheetAction(
    private val currentRoute: MutableState<String>
) : Function0<Unit> {
    /**
     * Route text must match the "balance-sheet" branch of AuthenticatedRouteContent.
     */
    override fun invoke() {
        currentRoute.value = "balance-sheet"
    }
}
