/*
 * Renders one chart account's accountCode as a small bold label in a fixed color, called like a
 * composable function.
 */
package com.solravel.mobile.ui.features.vouchers

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solravel.mobile.data.remote.ChartAccountOption

internal class AccountLabel(private val account: ChartAccountOption) {
    @Composable
    operator fun invoke() {
        // Only accountCode is shown, and the 8dp horizontal and 3dp vertical padding set the
        // label's size around that text.
        Text(
            account.accountCode,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
            color = Color(0xFF1F5F78),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
