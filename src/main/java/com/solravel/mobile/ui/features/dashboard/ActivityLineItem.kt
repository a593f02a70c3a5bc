package com.solravel.mobile.ui.features.dashboard

import com.solravel.mobile.data.remote.VoucherLineSummary

/**
 * One voucher line with its voucher's header fields, as toActivityLines builds it.
 */
data class ActivityLineItem(
    val voucherId: Long,
    val voucherNumber: String,
    val voucherType: String,
    val voucherDate: String,
    val createdByName: String,
    val remarks: String?,
    val line: VoucherLineSummary
)
