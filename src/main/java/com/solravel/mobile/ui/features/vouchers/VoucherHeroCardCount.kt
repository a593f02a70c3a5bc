/*
 * Shows the total voucher count as white, semibold label text, padded into a pill shape.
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

//  Total count pill ─────────────────────────────────────────────────────────

@Composable
fun VoucherHeroCardCount(totalVouchers: Int) {
    // The count goes straight into the label, so 12 becomes "12 vouchers". The 14dp side padding
    // and 7dp vertical padding set the pill's size around the text.
    Text(
        text = "$totalVouchers vouchers",
        color = Color.White,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.labelLarge,
        modifier = Modifier
            .padding(horizontal = 14.dp, vertical = 7.dp)
    )
}
