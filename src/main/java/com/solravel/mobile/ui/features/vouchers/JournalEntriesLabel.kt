/*
 * Supplies a composable lambda rendering the "Journal Entries" label in the theme's labelSmall
 * style, with a fixed color and semi-bold weight overriding that style.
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

internal object JournalEntriesLabel {
    /**
     * Padding sits on the text itself, so the label takes its text size plus 20dp in width (10dp
     * each side) and 10dp in height (5dp above and below).
     */
    val content: @Composable () -> Unit = {
        Text(
            "Journal Entries",
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
            color = Color(0xFF1F5F78),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
