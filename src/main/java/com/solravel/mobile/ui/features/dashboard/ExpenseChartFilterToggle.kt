/*
 * Flips the shared filter-menu flag on each call, opening or closing the menu.
 */
package com.solravel.mobile.ui.features.dashboard

import androidx.compose.runtime.MutableState

internal class ExpenseChartFilterToggle(
    private val showFilterMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showFilterMenu.value = !showFilterMenu.value
    }
}
