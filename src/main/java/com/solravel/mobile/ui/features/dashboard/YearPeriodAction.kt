package com.solravel.mobile.ui.features.dashboard

/**
 * Click handler that selects the yearly period for year y.
 */
internal class YearPeriodAction(
    private val onPeriodChange: (String, Int?) -> Unit,
    private val y: Int,
) : () -> Unit {
    override fun invoke() {
        onPeriodChange("yearly", y)
    }
}
