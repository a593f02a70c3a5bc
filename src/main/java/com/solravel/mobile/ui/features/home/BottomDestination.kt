/*
 * Describes one bottom bar entry: its route, its label, and icons for the selected and unselected
 * states.
 */
package com.solravel.mobile.ui.features.home

import androidx.compose.ui.graphics.vector.ImageVector

internal data class BottomDestination(
    val route: String,
    val label: String,
    val selectedIcon: ImageVector,
    val unselectedIcon: ImageVector
)
