package com.solravel.mobile.ui.features.vouchers

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Inline error message card inside the lazy list */
@Composable
fun LazyItemScope.VoucherMessageItem(
    message: String
) {
    // Always styled as an error; no neutral variant exists here.
    VoucherMessageCard(
        message = message,
        isError = true
    )
}
