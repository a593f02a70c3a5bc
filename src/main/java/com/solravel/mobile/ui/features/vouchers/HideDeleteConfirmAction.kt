/*
 * Builds a handler that closes the delete confirmation by clearing its flag.
 */
package com.solravel.mobile.ui.features.vouchers

import androidx.compose.runtime.MutableState

internal fun hideDeleteConfirmAction(
    showDeleteConfirm: MutableState<Boolean>
): () -> Unit = { showDeleteConfirm.value = false }
