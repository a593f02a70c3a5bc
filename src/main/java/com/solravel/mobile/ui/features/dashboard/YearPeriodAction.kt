package com.solravel.mobile.ui.features.dashboard

/**
 * Click handler that selects the yearly period for year.
 */
internal class YearPeriodAction(
    private val onPeriodChange: (String, Int?) -> Unit,
    private val year: Int,
) : () -> Unit {
    override fun invoke() {
        onPeriodChange("yearly", year)
    }
}
