/*
 * Shows one dashboard list entry that renders the stored message as text tinted with the theme's
 * error color.
 */
package com.solravel.mobile.ui.features.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class DashboardErrorTextItem(
    private val message: String
) {
    @Composable
    fun LazyItemScope.Item() {
        Text(message, color = MaterialTheme.colorScheme.error)
    }
}
