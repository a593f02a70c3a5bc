/*
 * Draws the expense chart's filter icon, tinted according to whether the filter menu is open.
 */
package com.solravel.mobile.ui.features.dashboard

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun ExpenseChartFilterIcon(
    accentColor: Color,
    showFilterMenu: MutableState<Boolean>,
) {
    // While the menu is open, takeUnless yields null and the tint falls back to white; while it is
    // closed, the accent colour is used.
    Icon(
        imageVector = Icons.Filled.FilterList,
        contentDescription = "Filter",
        modifier = Modifier.padding(7.dp),
        tint = accentColor.takeUnless { showFilterMenu.value } ?: Color.White,
    )
}
