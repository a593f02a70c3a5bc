package com.solravel.mobile.ui.features.reports

/**
 * Statement section choices, each with a label and an apiValue; FULL maps to "all", as in
 * BsSectionOption.
 */
internal enum class IsSectionOption(val label: String, val apiValue: String) {
    FULL("Full Statement", "all"),
    REVENUE_ONLY("Revenue Only", "revenue"),
    EXPENSES_ONLY("Expenses Only", "expenses")
}
