package com.solravel.mobile.data.remote

/**
 * A plain confirmation, such as the answer to a voucher delete.
 */
data class MessageResponse(
    val message: String
)
