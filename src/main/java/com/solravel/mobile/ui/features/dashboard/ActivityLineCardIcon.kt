/*
 * Draws a vector icon tinted in the caller's amount colour, with 12 dp of padding on every side.
 */
package com.solravel.mobile.ui.features.dashboard

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

@Composable
private fun ActivityLineCardIcon(
    icon: ImageVector,
    amountColor: Color
) {
    Icon(
        imageVector = icon,
        contentDescription = null,
        tint = amountColor,
        modifier = Modifier.padding(12.dp)
    )
}
