/*
 * Binds one line when created, so a later call removes it by id.
 */
package com.solravel.mobile.ui.features.vouchers

class RemoveLineAction(
    private val viewModel: VoucherFormViewModel,
    private val line: VoucherLineInput,
) : () -> Unit {
    override fun invoke() {
        viewModel.removeLine(line.id)
    }
}
