/*
 * Feeds the voucher form header the current type, date, reference and remarks from the shared
 * state, and sends each field's edits to the matching view model update method. Because
 * state.value is read during composition, each state change redraws the header with the new
 * values.
 */
package com.solravel.mobile.ui.features.vouchers

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class VoucherFormHeaderItem(
    private val viewModel: VoucherFormViewModel,
    private val state: androidx.compose.runtime.State<VoucherFormUiState>,
) {
    @Composable
    fun LazyItemScope.AddItem() {
        VoucherFormHeader(
            voucherType    = state.value.voucherType,
            voucherDate    = state.value.voucherDate,
            referenceNo    = state.value.referenceNo,
            remarks        = state.value.remarks,
            onVoucherType  = viewModel::updateVoucherType,
            onVoucherDate  = viewModel::updateVoucherDate,
            onReferenceNo  = viewModel::updateReference,
            onRemarks      = viewModel::updateRemarks
        )
    }
}
