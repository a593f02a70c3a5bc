/*
 * Holds a balance sheet response and the session. BalanceSheetScreen adds it as the last report
 * item whatever section is chosen.
 */
package com.solravel.mobile.ui.features.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solravel.mobile.data.local.SessionPreferences
import com.solravel.mobile.data.remote.BalanceSheetResponse

internal class BalanceSheetTotalsItem(
    private val data: BalanceSheetResponse,
    private val session: SessionPreferences,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        // The totals card gets the whole response, not one group list, and uses the session's
        // currency code.
        BsTotalsCard(data, session.currencyCode)
    }
}
