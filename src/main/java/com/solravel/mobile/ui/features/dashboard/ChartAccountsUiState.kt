/*
 * UI state for the chart accounts list; each AccountHeadCount pairs a head name with how many
 * accounts carry that head.
 */
package com.solravel.mobile.ui.features.dashboard

import com.solravel.mobile.data.remote.ChartAccountOption

/**
 * Starts in the loading state; headCounts hold one entry per account head, in the order the heads
 * first appear among the accounts.
 */
data class ChartAccountsUiState(
    val isLoading: Boolean = true,
    val chartAccounts: List<ChartAccountOption> = emptyList(),
    val headCounts: List<AccountHeadCount> = emptyList(),
    val error: String? = null,
)

data class AccountHeadCount(
    val label: String,
    val count: Int
)
