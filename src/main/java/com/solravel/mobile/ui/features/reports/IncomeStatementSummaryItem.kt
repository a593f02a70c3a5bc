/*
 * Shows the income statement summary card for the section chosen in sectionOption. Because its
 * value is read during composition, the card redraws whenever that selection changes.
 */
package com.solravel.mobile.ui.features.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solravel.mobile.data.local.SessionPreferences
import com.solravel.mobile.data.remote.IncomeStatementResponse

internal class IncomeStatementSummaryItem(
    private val data: IncomeStatementResponse,
    private val session: SessionPreferences,
    private val sectionOption: MutableState<IsSectionOption>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        IsSummaryCard(data, sectionOption.value, session.currencyCode)
    }
}
