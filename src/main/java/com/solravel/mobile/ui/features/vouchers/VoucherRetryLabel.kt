/*
 * Shows the retry label as plain text inside a row, with no added styling.
 */
package com.solravel.mobile.ui.features.vouchers

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.VoucherRetryLabel(retryLabel: String) {
    Text(retryLabel)
}
