package com.solravel.mobile.ui.features.reports

/**
 * Only label is display text; apiValue is the value passed on.
 */
private enum class BsPeriodOption(val label: String, val apiValue: String) {
    MONTH("Month Wise", "month"),
    QUARTER("Quarter Wise", "quarter"),
    YEAR("Year Wise", "year"),
    CUSTOM("Custom Dates", "custom")
}
