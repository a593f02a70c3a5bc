package com.solravel.mobile.ui.features.home

import androidx.compose.runtime.MutableState

internal class OpenTrialBalanceAction(
    private val currentRoute: MutableState<String>
) : Function0<Unit> {
    /**
     * Route text must match the "trial-balance" branch of AuthenticatedRouteContent.
     */
    override fun invoke() {
        currentRoute.value = "trial-balance"
    }
}
