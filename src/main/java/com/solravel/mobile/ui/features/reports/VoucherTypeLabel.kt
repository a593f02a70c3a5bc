/*
 * Renders a ledger entry's voucher type as bold white small label text with 8 dp horizontal and 3
 * dp vertical padding. The Text has no background of its own, so the caller must place it on a
 * dark or coloured surface for it to stay readable.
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

internal class VoucherTypeLabel(
    private val entry: LedgerEntryRow,
) {
    @Composable
    operator fun invoke() {
        Text(
            text = entry.voucherType,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
            color = Color.White,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
