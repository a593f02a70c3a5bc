/*
 * Shows a small semibold label that counts how many lines a voucher holds.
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
import com.solravel.mobile.data.remote.VoucherSummary

@Composable
internal fun VoucherDetailLineCountText(voucher: VoucherSummary) {
  // The text is built from lines.size followed by the fixed word entries, so 12 lines give "12
  // entries" and an empty list gives "0 entries".
  Text(
      text = "${voucher.lines.size} entries",
      modifier = Modifier.padding(horizontal = 9.dp, vertical = 4.dp),
      color = Color(0xFF1F5F78),
      fontWeight = FontWeight.SemiBold,
      style = MaterialTheme.typography.labelSmall,
  )
}
