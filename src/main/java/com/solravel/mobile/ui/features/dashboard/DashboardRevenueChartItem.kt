/*
 * Renders the revenue line chart card as a lazy-list entry. Trend, period, year and loading flag
 * come from the shared UI state, and the currency comes from the session.
 */
package com.solravel.mobile.ui.features.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solravel.mobile.data.local.SessionPreferences

internal class DashboardRevenueChartItem(
    private val session: SessionPreferences,
    private val state: State<DashboardUiState>,
    private val viewModel: DashboardViewModel
) {
    @Composable
    fun LazyItemScope.Item() {
        // Each period choice goes to the view model through DashboardRevenuePeriodChanged. Unlike
        // the expense card, this card gets no fallback list from a response.
        RevenueLineChartCard(
            trend = state.value.revenueTrend,
            currencyCode = session.currencyCode,
            selectedPeriod = state.value.revenuePeriod,
            selectedYear = state.value.revenueYear,
            isLoading = state.value.isRevenueTrendLoading,
            onPeriodChanged = DashboardRevenuePeriodChanged(viewModel)
        )
    }
}
