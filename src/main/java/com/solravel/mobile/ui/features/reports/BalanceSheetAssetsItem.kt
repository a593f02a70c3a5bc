/*
 * Holds one balance sheet response and the session; BalanceSheetScreen calls it with the item
 * scope inside item { } to draw the assets card, and adds it only when the section is not
 * LIABILITY_EQUITY.
 */
package com.solravel.mobile.ui.features.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solravel.mobile.data.local.SessionPreferences
import com.solravel.mobile.data.remote.BalanceSheetResponse

internal class BalanceSheetAssetsItem(
    private val data: BalanceSheetResponse,
    private val session: SessionPreferences,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        // Passes the asset groups as given, even if empty, under the "Assets" title with BS_ASSET
        // and the session currency.
        BsStatementGroupCard(
            "Assets",
            data.assetGroups,
            BS_ASSET,
            session.currencyCode,
        )
    }
}
