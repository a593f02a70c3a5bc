/*
 * Renders the bold "Open" label in the accent color at labelSmall size. It is padded 10dp
 * horizontally and 5dp vertically so the tinted surface around it forms a pill.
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

internal class VoucherAttachmentsPopupOpenTextLambda(
    private val accent: Color,
) {
    @Composable
    operator fun invoke() {
        // The label is a fixed literal and does not change with the attachment.
        Text(
            "Open",
            color = accent,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelSmall,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
        )
    }
}
