/*
 * Holds one balance sheet response and the session; BalanceSheetScreen calls it with the item
 * scope to draw the liabilities card, before the equity item, and adds it only when the section is
 * not ASSETS_ONLY.
 */
package com.solravel.mobile.ui.features.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solravel.mobile.data.local.SessionPreferences
import com.solravel.mobile.data.remote.BalanceSheetResponse

internal class BalanceSheetLiabilitiesItem(
    private val data: BalanceSheetResponse,
    private val session: SessionPreferences,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        // Passes the liability groups as given, even if empty, under the "Liabilities" title with
        // BS_LIABILITY and the session currency.
        BsStatementGroupCard(
            "Liabilities",
            data.liabilityGroups,
            BS_LIABILITY,
            session.currencyCode,
        )
    }
}
