/*
 * Callable object that, when invoked, selects the yearly period for its fixed year.
 */
package com.solravel.mobile.ui.features.dashboard

internal class YearPeriodClickAction(
    private val onPeriodChange: (String, Int) -> Unit,
    private val year: Int,
) : () -> Unit {
    override fun invoke() {
        onPeriodChange("yearly", year)
    }
}
