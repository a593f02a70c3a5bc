/*
 * A no-argument action object; calling it sends onRouteChange to the vouchers route.
 */
package com.solravel.mobile.ui.features.home

internal class VoucherFormBackAction(
    private val onRouteChange: (String) -> Unit
) : Function0<Unit> {
    /**
     * Route text must match the "vouchers" route of AuthenticatedNavHost: a saved voucher returns to the list.
     */
    override fun invoke() {
        onRouteChange("vouchers")
    }
}
