/*
 * Adds chart-of-accounts rows to a lazy list: a totals card, then either an empty-state card or
 * one card listing all accounts, then an error card if the state holds a message.
 */
package com.solravel.mobile.ui.features.dashboard

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

fun LazyListScope.ChartAccountItems(
    state: State<ChartAccountsUiState>
) {
    item {
        // The second count only includes accounts whose supportsSubsidiary flag is true, so five
        // accounts with two flagged would show 5 and 2.
        SummaryPairCard(
            firstLabel = "Accounts",
            firstValue = state.value.chartAccounts.size.toString(),
            firstColor = Color(0xFF2E9CB1),
            secondLabel = "Subsidiary Enabled",
            secondValue = state.value.chartAccounts.count { it.supportsSubsidiary }.toString(),
            secondColor = Color(0xFFD6A63C)
        )
    }

    if (state.value.chartAccounts.isEmpty()) {
        item {
            EmptyStateCard("Chart of accounts is empty.")
        }
    } else {
        item {
            ChartAccountListCard(accounts = state.value.chartAccounts)
        }
    }

    // The error card is added after the list or empty card rather than replacing it.
    state.value.error?.let { message ->
        item {
            EmptyStateCard(message)
        }
    }
}
