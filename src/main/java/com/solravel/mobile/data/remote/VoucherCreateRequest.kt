/*
 * Request body for a new voucher, with type, date, reference number and remarks as strings, plus
 * its list of line requests.
 */
package com.solravel.mobile.data.remote

data class VoucherCreateRequest(
    val voucherType: String,
    val voucherDate: String,
    val referenceNo: String,
    val remarks: String,
    val lines: List<VoucherCreateLineRequest>
)
