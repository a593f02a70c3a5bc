/*
 * Handles picking a period from the filter menu: closes the menu, then reports the chosen key.
 */
package com.solravel.mobile.ui.features.dashboard

import androidx.compose.runtime.MutableState

private class ExpenseChartPeriodSelect(
    private val key: String,
    private val onPeriodChange: (String, Int?) -> Unit,
    private val effectiveYear: Int?,
    private val showFilterMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showFilterMenu.value = false
        // Only the "yearly" key passes effectiveYear; any other key reports null as the year.
        onPeriodChange.takeIf { key == "yearly" }
            ?.invoke(key, effectiveYear)
            ?: onPeriodChange.invoke(key, null)
    }
}
