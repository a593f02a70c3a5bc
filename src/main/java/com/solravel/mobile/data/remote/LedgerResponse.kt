/*
 * Carries one ledger report: the selection and date range, the account and its parent, the
 * opening, period and closing balances, and the entry rows.
 */
package com.solravel.mobile.data.remote

data class LedgerResponse(
    val company: CompanySummary,
    val selectionType: String,
    val fromDate: String,
    val toDate: String,
    val chartAccountId: Long?,
    val subsidiaryAccountId: Long?,
    val displayName: String,
    val displayCode: String,
    val parentAccountName: String,
    val parentAccountCode: String,
    val configuredOpeningBalance: Double,
    val balanceSide: String,
    val openingBalanceSigned: Double,
    val periodDebit: Double,
    val periodCredit: Double,
    val closingBalanceSigned: Double,
    val entries: List<LedgerEntryRow>,
)
