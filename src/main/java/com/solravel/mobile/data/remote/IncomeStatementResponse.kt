/*
 * Holds one period's income statement: revenue and expense totals, the net result with its label,
 * and grouped lines.
 */
package com.solravel.mobile.data.remote

data class IncomeStatementResponse(
    val periodLabel: String,
    val totalRevenue: Double,
    val totalExpenses: Double,
    val netProfitOrLoss: Double,
    val netResultLabel: String,
    val revenueGroups: List<StatementGroup>,
    val expenseGroups: List<StatementGroup>
)
