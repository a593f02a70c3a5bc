/*
 * Draws a decorative icon in the accent color. Padding comes before size, so the 18dp glyph gets a
 * 6dp margin on every side and takes 30dp in total. The null content description makes
 * accessibility services skip it.
 */
package com.solravel.mobile.ui.features.vouchers

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

internal class VoucherAttachmentChipIconLambda(
    private val icon: ImageVector,
    private val accent: Color,
) {
    @Composable
    operator fun invoke() {
        Icon(
            icon,
            contentDescription = null,
            modifier = Modifier
                .padding(6.dp)
                .size(18.dp),
            tint = accent,
        )
    }
}
