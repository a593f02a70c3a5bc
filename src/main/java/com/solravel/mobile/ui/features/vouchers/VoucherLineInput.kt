/*
 * One editable voucher line, holding debit and credit as raw text, with both accounts optional.
 */
package com.solravel.mobile.ui.features.vouchers

data class VoucherLineInput(
    val id: Long,
    val chartAccountId: Long? = null,
    val subsidiaryAccountId: Long? = null,
    val narration: String = "",
    val debit: String = "",
    val credit: String = "",
)
