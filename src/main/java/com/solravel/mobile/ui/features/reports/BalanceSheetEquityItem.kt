/*
 * Holds one balance sheet response and the session; BalanceSheetScreen calls it with the item
 * scope, after the liabilities item, to draw the equity card, and adds it only when the section is
 * not ASSETS_ONLY.
 */
package com.solravel.mobile.ui.features.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solravel.mobile.data.local.SessionPreferences
import com.solravel.mobile.data.remote.BalanceSheetResponse

internal class BalanceSheetEquityItem(
    private val data: BalanceSheetResponse,
    private val session: SessionPreferences,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        // Passes the equity groups as given, even if empty, under the "Equity" title with BS_TEAL
        // and the session currency.
        BsStatementGroupCard(
            "Equity",
            data.equityGroups,
            BS_TEAL,
            session.currencyCode,
        )
    }
}
