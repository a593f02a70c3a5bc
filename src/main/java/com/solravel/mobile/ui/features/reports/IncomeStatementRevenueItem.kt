/*
 * Shows the income statement's revenue groups as one list item, drawn with the shared group card,
 * the BS_ASSET constant and the session's currency code.
 */
package com.solravel.mobile.ui.features.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solravel.mobile.data.local.SessionPreferences
import com.solravel.mobile.data.remote.IncomeStatementResponse

internal class IncomeStatementRevenueItem(
    private val data: IncomeStatementResponse,
    private val session: SessionPreferences
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        BsStatementGroupCard("Revenue", data.revenueGroups, BS_ASSET, session.currencyCode)
    }
}
