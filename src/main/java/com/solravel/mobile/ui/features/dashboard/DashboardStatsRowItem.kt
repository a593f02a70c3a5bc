/*
 * Lays out two tappable stat cards side by side as one lazy-list entry, showing the chart-account
 * and voucher totals from the dashboard response. Taps go to the lambdas given at construction, so
 * the row keeps no state of its own.
 */
package com.solravel.mobile.ui.features.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountTree
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solravel.mobile.data.remote.DashboardResponse

internal class DashboardStatsRowItem(
    private val dashboard: DashboardResponse,
    private val onOpenChartAccounts: () -> Unit,
    private val onOpenVouchers: () -> Unit
) {
    @Composable
    fun LazyItemScope.Item() {
        // A weight of 1f on each card splits the width evenly after the 8 dp gap. Top alignment
        // keeps cards of different heights level at the top.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Modifier.weight works here only because the card is called inside the Row's scope.
            // Each count is shown through toString, with no formatting.
            PremiumStatCard(
                title = "Chart Accounts",
                value = dashboard.stats.totalChartAccounts.toString(),
                accent = Color(0xFF2E9CB1),
                icon = Icons.Filled.AccountTree,
                onClick = onOpenChartAccounts,
                modifier = Modifier.weight(1f)
            )
            // Tapping this card calls onOpenVouchers, while the first card calls
            // onOpenChartAccounts.
            PremiumStatCard(
                title = "Total Vouchers",
                value = dashboard.stats.totalVouchers.toString(),
                accent = Color(0xFFD6A63C),
                icon = Icons.Filled.ReceiptLong,
                onClick = onOpenVouchers,
                modifier = Modifier.weight(1f)
            )
        }
    }
}
