/*
 * Renders a ledger entry's signed running balance as bold small label text in a colour the caller
 * supplies, padded 10 dp sideways and 6 dp vertically. The entry and colour are fixed when the
 * object is built, and calling it inside a composable emits the Text.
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
import com.solravel.mobile.data.remote.LedgerEntryRow

/**
 * The accent comes in from outside, so the caller decides how the balance is tinted.
 */
internal class LedgerEntryCardBalance(
    private val entry: LedgerEntryRow,
    private val entryAccent: Color,
) {
    @Composable
    operator fun invoke() {
        Text(
            text = entry.runningBalanceSigned.toMoney(),
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
            color = entryAccent,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
