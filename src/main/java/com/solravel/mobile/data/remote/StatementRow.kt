/*
 * Holds one account's code, name and presentation amount, as listed in a statement group.
 */
package com.solravel.mobile.data.remote

data class StatementRow(
    val accountCode: String,
    val accountName: String,
    val presentationAmount: Double
)
