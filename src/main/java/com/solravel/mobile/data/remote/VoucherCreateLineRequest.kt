/*
 * Describes one voucher line: a chart account id, an optional subsidiary account id that may be
 * null, a narration, and debit and credit amounts.
 */
package com.solravel.mobile.data.remote

data class VoucherCreateLineRequest(
    val chartOfAccountId: Long,
    val subsidiaryAccountId: Long?,
    val narration: String,
    val debit: Double,
    val credit: Double
)
