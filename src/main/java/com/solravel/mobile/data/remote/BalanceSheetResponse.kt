/*
 * Carries one period's balance-sheet totals and grouped lines for assets, liabilities and equity,
 * plus current earnings as an amount and a label.
 */
package com.solravel.mobile.data.remote

data class BalanceSheetResponse(
    val periodLabel: String,
    val currentEarnings: Double,
    val currentEarningsLabel: String,
    val totalAssets: Double,
    val totalLiabilities: Double,
    val totalEquity: Double,
    val totalLiabilitiesAndEquity: Double,
    val assetGroups: List<StatementGroup>,
    val liabilityGroups: List<StatementGroup>,
    val equityGroups: List<StatementGroup>
)
