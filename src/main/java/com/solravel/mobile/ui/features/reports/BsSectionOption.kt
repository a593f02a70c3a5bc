package com.solravel.mobile.ui.features.reports

/**
 * Section choices, each pairing an on-screen label with its apiValue string; FULL maps to "all".
 */
internal enum class BsSectionOption(val label: String, val apiValue: String) {
    FULL("Full Statement", "all"),
    ASSETS_ONLY("Assets Only", "assets"),
    LIABILITY_EQUITY("Liability & Equity", "right")
}
