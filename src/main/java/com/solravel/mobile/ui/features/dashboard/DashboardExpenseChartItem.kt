/*
 * Renders the expense chart card as a lazy-list entry. Trend, period, year and loading flag come
 * from the shared UI state, and the currency comes from the session. When the user picks a period,
 * it is sent back to the view model through a callback object.
 */
package com.solravel.mobile.ui.features.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solravel.mobile.data.local.SessionPreferences
import com.solravel.mobile.data.remote.DashboardResponse

internal class DashboardExpenseChartItem(
    private val dashboard: DashboardResponse,
    private val session: SessionPreferences,
    private val state: State<DashboardUiState>,
    private val viewModel: DashboardViewModel
) {
    @Composable
    fun LazyItemScope.Item() {
        // Reading state.value inside the composable makes state changes recompose this card. The
        // response's expenseItems go in as the fallback list.
        ExpenseChartCard(
            trend = state.value.expenseTrend,
            fallbackItems = dashboard.expenseItems,
            currencyCode = session.currencyCode,
            selectedPeriod = state.value.expensePeriod,
            selectedYear = state.value.expenseYear,
            isLoading = state.value.isExpenseTrendLoading,
            onPeriodChanged = DashboardExpensePeriodChanged(viewModel)
        )
    }
}
