/*
 * Describes one voucher line against a chart account, with an optional subsidiary and narration
 * and with debit and credit amounts.
 */
package com.solravel.mobile.data.remote

data class VoucherLineSummary(
    val chartAccountId: Long,
    val accountCode: String,
    val accountName: String,
    val subsidiaryAccountId: Long?,
    val subsidiaryName: String?,
    val narration: String?,
    val debit: Double,
    val credit: Double,
)
