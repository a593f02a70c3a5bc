/*
 * Draws the voucher list and a form whose visibility follows the route; both navigate only through
 * the route callback.
 */
package com.solravel.mobile.ui.features.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solravel.mobile.app.AppContainer
import com.solravel.mobile.data.local.SessionPreferences
import com.solravel.mobile.ui.features.vouchers.VoucherListScreen

@Composable
internal fun VouchersTabContent(
    appContainer: AppContainer,
    currentRoute: String,
    onRouteChange: (String) -> Unit,
    session: SessionPreferences
) {
        // The action is remembered per route callback, so the list keeps one callback instance
        // across recompositions.
        VoucherListScreen(appContainer.voucherRepository, session, remember(onRouteChange) { OpenVoucherFormAction(onRouteChange) })
        // The form shows only for the exact route text "voucher-form", and any other route passes
        // false.
        val showForm = currentRoute == "voucher-form"
        // The form is composed on every call, whether shown or not.
        KeepAliveForm(showForm, appContainer.voucherRepository, remember(onRouteChange) { VoucherFormBackAction(onRouteChange) })
}
