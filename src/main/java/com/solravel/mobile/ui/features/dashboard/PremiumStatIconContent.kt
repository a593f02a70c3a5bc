/*
 * Draws a single white icon from the vector passed to the constructor, padded by 8 dp and without
 * a content description, leaving size and background to its container.
 */
package com.solravel.mobile.ui.features.dashboard

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

internal class PremiumStatIconContent(
    private val icon: ImageVector,
) {
    @Composable
    operator fun invoke() {
        Icon(
            icon,
            contentDescription = null,
            tint = Color.White,
            modifier = Modifier.padding(8.dp),
        )
    }
}
