/*
 * Describes one voucher with its debit and credit totals, its lines and any attachments.
 */
package com.solravel.mobile.data.remote

data class VoucherSummary(
    val id: Long,
    val voucherNumber: String,
    val voucherType: String,
    val voucherDate: String,
    val referenceNo: String?,
    val remarks: String?,
    val totalDebit: Double,
    val totalCredit: Double,
    val createdByName: String,
    val lines: List<VoucherLineSummary>,
    val attachments: List<VoucherAttachmentInfo> = emptyList(),
)
