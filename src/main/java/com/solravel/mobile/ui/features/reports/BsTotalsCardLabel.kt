/*
 * Shows the totals badge text in bold white. It reads "Balanced" when the caller says so;
 * otherwise it shows the gap between assets and liabilities plus equity, formatted in the given
 * currency.
 */
package com.solravel.mobile.ui.features.reports

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solravel.mobile.data.remote.BalanceSheetResponse

internal class BsTotalsCardLabel(
    private val balanced: Boolean,
    private val report: BalanceSheetResponse,
    private val currencyCode: String,
) {
    @Composable
    operator fun invoke() {
        Text(
            text =
                if (balanced) "Balanced"
                else "Difference ${toBsMoney(report.totalAssets - report.totalLiabilitiesAndEquity, currencyCode)}",
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 7.dp),
            color = Color.White,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
