/*
 * Pairs a text message with the summary of one voucher.
 */
package com.solravel.mobile.data.remote

data class VoucherCreateResponse(
    val message: String,
    val voucher: VoucherSummary,
)
