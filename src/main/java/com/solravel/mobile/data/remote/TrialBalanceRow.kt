/*
 * Holds one account's trial balance figures: opening, running and closing amounts, each split into
 * debit and credit, with account code, name, head and sub-head.
 */
package com.solravel.mobile.data.remote

data class TrialBalanceRow(
    val accountCode: String,
    val accountName: String,
    val headName: String,
    val subHeadName: String,
    val openingDr: Double,
    val openingCr: Double,
    val runningDebit: Double,
    val runningCredit: Double,
    val closingDr: Double,
    val closingCr: Double
)
