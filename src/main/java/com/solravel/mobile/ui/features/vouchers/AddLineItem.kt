/*
 * Places the add-line button in a lazy list, wiring its click straight to the view model's
 * addLine, and leaves a 16 dp gap below it.
 */
package com.solravel.mobile.ui.features.vouchers

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class AddLineItem(
    private val viewModel: VoucherFormViewModel,
) {
    @Composable
    fun LazyItemScope.AddItem() {
        AddLineButton(onAdd = viewModel::addLine)
        Spacer(Modifier.height(16.dp))
    }
}
