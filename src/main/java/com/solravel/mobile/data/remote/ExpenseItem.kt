package com.solravel.mobile.data.remote

/**
 * One expense account or period with its total, as the expense chart draws it.
 */
data class ExpenseItem(
    val label: String,
    val amount: Double
)
