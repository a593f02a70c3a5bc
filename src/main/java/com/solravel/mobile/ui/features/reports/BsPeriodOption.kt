package com.solravel.mobile.ui.features.reports

/**
 * Period choices, each pairing an on-screen label with its apiValue string.
 */
internal enum class BsPeriodOption(val label: String, val apiValue: String) {
    MONTH("Month Wise", "month"),
    QUARTER("Quarter Wise", "quarter"),
    YEAR("Year Wise", "year"),
    CUSTOM("Custom Dates", "custom")
}
