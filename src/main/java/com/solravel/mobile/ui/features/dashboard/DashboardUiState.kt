/*
 * Holds everything the dashboard screen shows as one immutable value, with separate loading flags
 * for the whole screen and for each trend chart.
 */
package com.solravel.mobile.ui.features.dashboard

import com.solravel.mobile.data.remote.DashboardResponse
import com.solravel.mobile.data.remote.ExpenseTrendResponse
import com.solravel.mobile.data.remote.RevenueTrendResponse

/**
 * Starts out loading with no data; both trend periods default to weekly, and both years default to
 * null.
 */
data class DashboardUiState(
    val isLoading: Boolean = true,
    val dashboard: DashboardResponse? = null,
    val revenueTrend: RevenueTrendResponse? = null,
    val revenuePeriod: String = "weekly",
    val revenueYear: Int? = null,
    val isRevenueTrendLoading: Boolean = false,
    val expenseTrend: ExpenseTrendResponse? = null,
    val expensePeriod: String = "weekly",
    val expenseYear: Int? = null,
    val isExpenseTrendLoading: Boolean = false,
    val error: String? = null,
)
