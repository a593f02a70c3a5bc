/*
 * Starts in the loading state with no debit or credit lines and no error.
 */
package com.solravel.mobile.ui.features.dashboard

data class TodayActivityUiState(
    val isLoading: Boolean = true,
    val debitLines: List<ActivityLineItem> = emptyList(),
    val creditLines: List<ActivityLineItem> = emptyList(),
    val error: String? = null,
)
