/*
 * Describes one voucher attachment by id, file name, URL, content type and size in kilobytes.
 */
package com.solravel.mobile.data.remote

data class VoucherAttachmentInfo(
    val id: Long,
    val fileName: String,
    val url: String,
    val contentType: String,
    val sizeKb: Double
)
