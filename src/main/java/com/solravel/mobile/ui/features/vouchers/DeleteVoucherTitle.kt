/*
 * Supplies a composable lambda rendering the bold "Delete Voucher" title, taking the theme's
 * titleMedium style but overriding its color and weight with fixed values.
 */
package com.solravel.mobile.ui.features.vouchers

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

internal object DeleteVoucherTitle {
    val content: @Composable () -> Unit = {
        Text(
            "Delete Voucher",
            color = Color(0xFF173746),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )
    }
}
