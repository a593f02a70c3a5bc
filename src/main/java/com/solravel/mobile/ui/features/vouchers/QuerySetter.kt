/*
 * Change handler that writes each new text straight into the shared query state.
 */
package com.solravel.mobile.ui.features.vouchers

import androidx.compose.runtime.MutableState

internal class QuerySetter(private val query: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) {
        query.value = text
    }
}
