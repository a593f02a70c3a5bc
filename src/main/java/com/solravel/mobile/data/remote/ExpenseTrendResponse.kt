/*
 * Holds one expense-trend result: a period label, its expense items, and a list of years.
 */
package com.solravel.mobile.data.remote

/**
 * Leaving out availableYears in the constructor gives an empty list.
 */
data class ExpenseTrendResponse(
    val period:         String,
    val items:          List<ExpenseItem>,
    val availableYears: List<Int> = emptyList()
)
