/*
 * Supplies a composable lambda that draws the filled plus icon, announced to accessibility
 * services as "Add voucher".
 */
package com.solravel.mobile.ui.features.vouchers

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object AddVoucherIcon {
    val content: @Composable () -> Unit = {
        Icon(Icons.Filled.Add, "Add voucher")
    }
}
