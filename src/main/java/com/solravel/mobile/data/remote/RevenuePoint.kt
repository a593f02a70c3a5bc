/*
 * Holds one labelled revenue total, a single point in a revenue series.
 */
package com.solravel.mobile.data.remote

data class RevenuePoint(
    val label: String,
    val total: Double
)
