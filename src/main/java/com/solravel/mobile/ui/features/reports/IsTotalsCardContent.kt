/*
 * Shows the report's net profit or loss as bold white small-title text with 12 dp horizontal and 8
 * dp vertical padding, formatted as money by toBsMoney in the given currency code.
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
import com.solravel.mobile.data.remote.IncomeStatementResponse

internal class IsTotalsCardContent(
    private val report: IncomeStatementResponse,
    private val currencyCode: String,
) {
    @Composable
    operator fun invoke() {
        Text(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            text = report.netProfitOrLoss.toBsMoney(currencyCode),
            color = Color.White,
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.Bold,
        )
    }
}
