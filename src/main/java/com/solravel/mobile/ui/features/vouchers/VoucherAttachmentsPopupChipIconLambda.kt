/*
 * Draws the larger decorative icon for popup rows, tinted with the accent color and with a null
 * content description.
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

internal class VoucherAttachmentsPopupChipIconLambda(
    private val icon: ImageVector,
    private val accent: Color,
) {
    @Composable
    operator fun invoke() {
        // Padding comes before size, so the 22dp glyph gets an 8dp margin and takes 38dp across in
        // total.
        Icon(icon, null, modifier = Modifier.padding(8.dp).size(22.dp), tint = accent)
    }
}
