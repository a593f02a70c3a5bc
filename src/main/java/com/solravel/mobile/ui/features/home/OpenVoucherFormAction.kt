/*
 * A no-argument action object; calling it asks onRouteChange for the voucher form route.
 */
package com.solravel.mobile.ui.features.home

internal class OpenVoucherFormAction(
    private val onRouteChange: (String) -> Unit
) : Function0<Unit> {
    /**
     * Route text must match the "voucher-form" route of AuthenticatedNavHost: the list's Add voucher button opens the form.
     */
    override fun invoke() {
        onRouteChange("voucher-form")
    }
}
