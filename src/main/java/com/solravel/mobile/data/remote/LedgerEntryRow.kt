/*
 * Describes one ledger line: voucher details, debit and credit amounts, an optional subsidiary
 * account, and a signed running balance.
 */
package com.solravel.mobile.data.remote

/**
 * Reference, remarks, narration and subsidiary fields may be null; the amounts and voucher fields
 * may not.
 */
data class LedgerEntryRow(
    val voucherDate: String,
    val voucherId: Long,
    val voucherNumber: String,
    val voucherType: String,
    val referenceNo: String?,
    val voucherRemarks: String?,
    val narration: String?,
    val debit: Double,
    val credit: Double,
    val subsidiaryAccountId: Long?,
    val subsidiaryName: String?,
    val subsidiaryCode: String?,
    val runningBalanceSigned: Double
)
