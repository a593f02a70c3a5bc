/*
 * Builds the delete handler: it closes the confirmation, clears the previous error, then starts
 * deletion, writing any reported error into deleteError.
 */
package com.solravel.mobile.ui.features.vouchers

import androidx.compose.runtime.MutableState

internal fun deleteVoucherAction(
    onDeleteVoucher: (onError: (String) -> Unit) -> Unit,
    showDeleteConfirm: MutableState<Boolean>,
    deleteError: MutableState<String?>
): () -> Unit = {
    showDeleteConfirm.value = false
    deleteError.value = null
    onDeleteVoucher { error -> deleteError.value = error }
}
