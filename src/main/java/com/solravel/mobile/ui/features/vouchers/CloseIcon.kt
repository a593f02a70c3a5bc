/*
 * Supplies a composable lambda drawing the filled close icon, labelled "Close" for accessibility,
 * with a fixed tint that ignores the theme's colors.
 */
package com.solravel.mobile.ui.features.vouchers

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object CloseIcon {
    val content: @Composable () -> Unit = {
        Icon(Icons.Filled.Close, "Close", tint = Color(0xFF8AAABB))
    }
}
