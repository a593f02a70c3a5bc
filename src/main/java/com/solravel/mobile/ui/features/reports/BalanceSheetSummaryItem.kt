/*
 * Holds a balance sheet response, the session and the shared section state. BalanceSheetScreen
 * calls it with the item scope to draw the summary card in the session's currency.
 */
package com.solravel.mobile.ui.features.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solravel.mobile.data.local.SessionPreferences
import com.solravel.mobile.data.remote.BalanceSheetResponse

internal class BalanceSheetSummaryItem(
    private val data: BalanceSheetResponse,
    private val session: SessionPreferences,
    private val sectionOption: MutableState<BsSectionOption>,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        // sectionOption is read here rather than when the item is built, so a change of section
        // recomposes this card.
        BsSummaryCard(data, sectionOption.value, session.currencyCode)
    }
}
