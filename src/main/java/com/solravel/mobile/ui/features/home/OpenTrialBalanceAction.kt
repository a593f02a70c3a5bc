package com.solravel.mobile.ui.features.home

internal class OpenTrialBalanceAction(
    private val currentRoute: (String) -> Unit
) : Function0<Unit> {
    /**
     * Route text must match the "trial-balance" branch of AuthenticatedRouteContent.
     */
    override fun invoke() {
        currentRoute("trial-balance")
    }
}
