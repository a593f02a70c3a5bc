/*
 * Builds a handler that closes the voucher detail by clearing showDetail.
 */
package com.solravel.mobile.ui.features.vouchers

import androidx.compose.runtime.MutableState

internal fun hideVoucherDetailAction(
    showDetail: MutableState<Boolean>
): () -> Unit = { showDetail.value = false }
