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
    val emptyListMessage: @Composable LazyItemScope.() -> Unit = voucherListEmptyMessage

    val addVoucherIcon: @Composable () -> Unit = AddVoucherIcon.content

    val receiptIcon: @Composable () -> Unit = ReceiptIcon.content

    val journalEntriesLabel: @Composable () -> Unit = JournalEntriesLabel.content

    val attachIcon: @Composable () -> Unit = AttachIcon.content

    val closeIcon: @Composable () -> Unit = CloseIcon.content

    val searchIcon: @Composable () -> Unit = voucherListSearchIcon

    val loadingRow: @Composable LazyItemScope.() -> Unit = voucherListLoadingRow

    val listEndSpacer: @Composable LazyItemScope.() -> Unit = voucherListEndSpacer

    val deleteButtonLabel: @Composable RowScope.() -> Unit = deleteConfirmButtonLabel

    val cancelButtonLabel: @Composable RowScope.() -> Unit = deleteCancelButtonLabel

    val deleteVoucherTitle: @Composable () -> Unit = DeleteVoucherTitle.content
}
