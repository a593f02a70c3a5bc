package com.solravel.mobile.ui.features.home

internal class OpenTrialBalanceAction(
    private val onRouteChange: (String) -> Unit
) : Function0<Unit> {
    /**
     * Route text must match the "trial-balance" branch of SubScreenContent.
     */
    override fun invoke() {
        onRouteChange("trial-balance")
    }
}
