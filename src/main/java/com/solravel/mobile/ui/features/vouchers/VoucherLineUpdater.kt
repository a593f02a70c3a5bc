/*
 * Turns the view model's updateLine into a callback that takes the whole edited line.
 */
package com.solravel.mobile.ui.features.vouchers

class VoucherLineUpdater(
    private val viewModel: VoucherFormViewModel,
) : (VoucherLineInput) -> Unit {
    override fun invoke(updatedLine: VoucherLineInput) {
        viewModel.updateLine(updatedLine)
    }
}
