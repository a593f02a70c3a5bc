/*
 * Bundles a period's revenue points with their overall total; availableYears defaults to an empty
 * list.
 */
package com.solravel.mobile.data.remote

data class RevenueTrendResponse(
    val period: String,
    val points: List<RevenuePoint>,
    val totalRevenue: Double,
    val availableYears: List<Int> = emptyList()
)
