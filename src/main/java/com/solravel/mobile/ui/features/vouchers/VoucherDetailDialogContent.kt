/*
 * Lays out the voucher detail dialog as one scrolling lazy list in a fixed order: header, info,
 * summary, an optional line table, optional attachments, footer, then any delete error. The
 * delete-confirm flag, deleting state and dismiss callback go only to the header. deleteError is
 * read while the list is built, so the error row follows its current value.
 */
package com.solravel.mobile.ui.features.vouchers

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.solravel.mobile.data.remote.VoucherSummary

// ══════════════════════════════════════════════════════════════════════════════
// VOUCHER DETAIL DIALOG
// ══════════════════════════════════════════════════════════════════════════════



@Composable
fun ColumnScope.VoucherDetailDialogContent(
    voucher: VoucherSummary,
    typeColor: Color,
    darkType: Color,
    showDeleteConfirm: MutableState<Boolean>,
    isDeletingVoucher: Boolean,
    onDismiss: () -> Unit,
    currencyCode: String,
    baseUrl: String,
    deleteError: MutableState<String?>
) {
    LazyColumn(
        content = {
            item { VoucherDetailHeader(typeColor, darkType, showDeleteConfirm, isDeletingVoucher, onDismiss, voucher) }

            item { VoucherDetailInfo(voucher, currencyCode) }

            item { VoucherDetailSummary(voucher) }

            if (voucher.lines.isNotEmpty()) {
                item { VoucherLinesHeader(voucher) }
                // Keys are built from the position, so a voucher with three lines yields the keys
                // line-0, line-1 and line-2.
                voucher.lines.forEachIndexed { index, line ->
                    item(key = "line-$index") { VoucherLineRow(line, index, currencyCode, voucher) }
                }
                item { VoucherLinesFooter() }
            }

            if (voucher.attachments.isNotEmpty()) {
                item { VoucherAttachments(voucher, baseUrl) }
            }

            item { VoucherDetailFooter() }
            deleteError.value?.let { message ->
                item {
                    // Appears after the footer only while deleteError holds a message, and setting
                    // it back to null removes this row.
                    VoucherDeleteError(message)
                }
            }
        }
    )
}
