package com.solravel.mobile.ui.features.dashboard

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Label for year. Only the colour depends on yearActive, white when active and a fixed tint
 * otherwise. Weight and padding never change.
 */
internal class YearLabelText(private val year: Int, private val yearActive: Boolean) {
    @Composable
    operator fun invoke() {
        Text(
            year.toString(),
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 7.dp),
            style = MaterialTheme.typography.labelMedium,
            fontWeight = FontWeight.SemiBold,
            color = if (yearActive) Color.White else Color(0xFFD6A63C),
        )
    }
}
