/*
 * Draws a close button that empties the given query state, and draws nothing while the query is
 * empty.
 */
package com.solravel.mobile.ui.features.vouchers

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class QueryClearSlot(private val query: MutableState<String>) {
    @Composable
    operator fun invoke() {
        // Reading query.value here makes the slot recompose whenever the text changes, so the
        // button appears or vanishes with it.
        if (query.value.isNotEmpty()) {
            val onClear = remember(query) { ClearQueryAction(query) }
            IconButton(onClick = onClear) {
                Icon(Icons.Filled.Close, contentDescription = "清空")
            }
        }
    }
}
