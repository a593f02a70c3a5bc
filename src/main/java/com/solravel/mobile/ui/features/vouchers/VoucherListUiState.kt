/*
 * Voucher list screen state, which starts out loading, with no vouchers, no error and no delete in
 * progress.
 */
package com.solravel.mobile.ui.features.vouchers

import com.solravel.mobile.data.remote.VoucherSummary

data class VoucherListUiState(
    val isLoading: Boolean = true,
    val vouchers: List<VoucherSummary> = emptyList(),
    val error: String? = null,
    val isDeletingVoucher: Boolean = false,
)
