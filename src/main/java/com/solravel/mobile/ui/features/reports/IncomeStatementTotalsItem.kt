/*
 * Renders the income statement totals card as a lazy-list item, passing the report together with
 * the session's currency code on each composition.
 */
package com.solravel.mobile.ui.features.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solravel.mobile.data.local.SessionPreferences
import com.solravel.mobile.data.remote.IncomeStatementResponse

internal class IncomeStatementTotalsItem(
    private val data: IncomeStatementResponse,
    private val session: SessionPreferences,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        IsTotalsCard(data, session.currencyCode)
    }
}
