/*
 * Supplies a composable lambda drawing a decorative paperclip icon with a fixed tint, kept as one
 * shared instance by the voucher list screen's singleton holder.
 */
package com.solravel.mobile.ui.features.vouchers

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object AttachIcon {
    /**
     * Padding is applied before size, so the 20dp glyph sits in a 40dp box (10 + 20 + 10).
     */
    val content: @Composable () -> Unit = {
        Icon(
            Icons.Filled.AttachFile,
            contentDescription = null,
            modifier = Modifier.padding(10.dp).size(20.dp),
            tint = Color(0xFF1F5F78)
        )
    }
}
