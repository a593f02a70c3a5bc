/*
 * Places the recent-voucher list in a lazy list. It pairs the vouchers from the stored dashboard
 * response with the session's currency code.
 */
package com.solravel.mobile.ui.features.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solravel.mobile.data.local.SessionPreferences
import com.solravel.mobile.data.remote.DashboardResponse

internal class DashboardRecentVouchersItem(
    private val dashboard: DashboardResponse,
    private val session: SessionPreferences
) {
    @Composable
    fun LazyItemScope.Item() {
        // The response is fixed when the item is built, so newer data needs a new instance.
        RecentVoucherList(
            vouchers = dashboard.recentVouchers,
            currencyCode = session.currencyCode
        )
    }
}
