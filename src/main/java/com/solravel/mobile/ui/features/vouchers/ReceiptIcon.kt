/*
 * Supplies a composable lambda drawing a white receipt icon whose null content description marks
 * it as decorative, so screen readers skip it.
 */
package com.solravel.mobile.ui.features.vouchers

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object ReceiptIcon {
    /**
     * Padding comes before size, so the 28dp glyph occupies a 56dp square (14 + 28 + 14).
     */
    val content: @Composable () -> Unit = {
        Icon(
            Icons.Filled.ReceiptLong,
            contentDescription = null,
            modifier = Modifier.padding(14.dp).size(28.dp),
            tint = Color.White
        )
    }
}
