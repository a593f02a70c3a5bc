/*
 * Wraps caller content in the same 24dp-rounded, near-white card that the dashboard charts use,
 * with the title first in a padded column.
 */
package com.solravel.mobile.ui.features.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * A titled card holding one section of a detail screen.
 */
@Composable
internal fun AppCardSection(
    title: String,
    content: @Composable () -> Unit
) {
    // The 0xF2 alpha leaves the white slightly see-through, so the screen's background tints it a
    // little.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = Color(0xF2FFFFFF)),
        shape = RoundedCornerShape(24.dp)
    ) {
        Column(
            modifier = Modifier.padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                text = title,
                color = Color(0xFF173746),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            // Each composable the content emits is a separate child of the column, so all of them
            // are spaced 12dp apart and from the title.
            content()
        }
    }
}
