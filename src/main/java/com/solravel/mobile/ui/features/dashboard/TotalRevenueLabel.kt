/*
 * Shows the trend's total revenue, formatted with currencyCode through toMoney, as a semibold
 * label in lineColor.
 */
package com.solravel.mobile.ui.features.dashboard

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solravel.mobile.data.remote.RevenueTrendResponse

internal class TotalRevenueLabel(
    private val trend: RevenueTrendResponse?,
    private val currencyCode: String,
    private val lineColor: Color,
) {
    @Composable
    operator fun invoke() {
        // While trend is null the text reads "Loading…". Once it arrives, the text is "Total"
        // followed by two spaces and the formatted amount.
        Text(
            text = trend?.let { "Total  ${it.totalRevenue.toMoney(currencyCode)}" } ?: "Loading…",
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
            style = MaterialTheme.typography.labelMedium,
            fontWeight = FontWeight.SemiBold,
            color = lineColor,
        )
    }
}
