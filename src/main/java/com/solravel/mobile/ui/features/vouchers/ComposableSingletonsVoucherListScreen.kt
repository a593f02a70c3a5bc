package com.solravel.mobile.ui.features.vouchers

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Cached composable lambda instances shared by the voucher list screen
internal object ComposableSingletonsVoucherListScreenKt {
    /**
     * Each instance is created once, when this object is first accessed, so every composition
     * reuses the same lambda and can skip it.
     */
    val lambda1: @Composable LazyItemScope.() -> Unit = VoucherListScreenLambda1

    val lambda_2: @Composable () -> Unit = AddVoucherIcon.`lambda-2`

    val lambda_3: @Composable () -> Unit = ReceiptIcon.`lambda-3`

    val lambda_4: @Composable () -> Unit = JournalEntriesLabel.`lambda-4`

    val lambda_5: @Composable () -> Unit = AttachIcon.`lambda-5`

    val lambda_6: @Composable () -> Unit = CloseIcon.`lambda-6`

    val lambda_7: @Composable () -> Unit = VoucherListScreenLambda10

    val lambda_8: @Composable LazyItemScope.() -> Unit = VoucherListScreenLambda11

    val lambda_9: @Composable LazyItemScope.() -> Unit = VoucherListScreenLambda12

    val lambda_10: @Composable RowScope.() -> Unit = VoucherListScreenLambda2

    val lambda_11: @Composable RowScope.() -> Unit = VoucherListScreenLambda3

    val lambda_12: @Composable () -> Unit = DeleteVoucherTitle.`lambda-12`
}
