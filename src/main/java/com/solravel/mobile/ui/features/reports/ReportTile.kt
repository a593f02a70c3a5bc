package com.solravel.mobile.ui.features.reports

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Equality compares onClick by reference, so a new lambda makes tiles unequal.
 */
private data class ReportTile(
    val title: String,
    val subtitle: String,
    val icon: ImageVector,
    val accent: Color,
    val onClick: () -> Unit
)
