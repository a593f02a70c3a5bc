/*
 * Carries the same six debit and credit amount columns as a trial balance row, with no account
 * fields.
 */
package com.solravel.mobile.data.remote

data class TrialBalanceTotals(
    val openingDr: Double,
    val openingCr: Double,
    val runningDebit: Double,
    val runningCredit: Double,
    val closingDr: Double,
    val closingCr: Double
)
