/*
 * Carries a trial balance's period label, rows and totals; company is optional and defaults to
 * null.
 */
package com.solravel.mobile.data.remote

data class TrialBalanceResponse(
    val periodLabel: String,
    val rows: List<TrialBalanceRow>,
    val totals: TrialBalanceTotals,
    val company: CompanySummary? = null
)
