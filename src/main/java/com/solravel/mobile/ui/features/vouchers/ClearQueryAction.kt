/*
 * Click handler that empties the shared query state it was given.
 */
package com.solravel.mobile.ui.features.vouchers

import androidx.compose.runtime.MutableState

internal class ClearQueryAction(private val query: MutableState<String>) : () -> Unit {
    override fun invoke() {
        query.value = ""
    }
}
