package com.solravel.mobile.ui.features.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.solravel.mobile.app.AppContainer
import com.solravel.mobile.data.local.SessionPreferences
import com.solravel.mobile.data.repository.VoucherRepository
import com.solravel.mobile.ui.features.vouchers.VoucherListScreen

internal class VoucherScreenContent(
    private val appContainer: AppContainer,
    private val currentRoute: MutableState<String>,
    private val liveSession: State<SessionPreferences?>
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The back action is remembered per route holder, so the list keeps one callback instance
        // across recompositions. The mask gives each argument a 3-bit slot: repository at 0,
        // session at shl 3.
        VoucherListScreen(appContainer.voucherRepository, liveSession.value, remember(currentRoute) { VoucherListBackAction(currentRoute) }, null, composer, VoucherRepository.`$stable` or (SessionPreferences.`$stable` shl 3), 8)
        // Only the exact route "voucher-form" makes this true.
        val showForm = currentRoute.value == "voucher-form"
        // The form is composed on every pass whatever the route; only its flag follows the route.
        KeepAliveForm(showForm, appContainer.voucherRepository, remember(currentRoute) { VoucherFormBackAction(currentRoute) }, composer, VoucherRepository.`$stable` shl 3)
    }
}
