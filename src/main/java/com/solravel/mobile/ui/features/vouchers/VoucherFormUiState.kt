/*
 * Describes the voucher form's state: header fields, line inputs, fetched metadata, an image
 * awaiting attachment, and loading or saving flags.
 */
package com.solravel.mobile.ui.features.vouchers

import android.net.Uri
import com.solravel.mobile.data.remote.VoucherMetaResponse
import java.time.LocalDate

/**
 * voucherDate takes today's date when each instance is built. The form starts loading with two
 * line inputs.
 */
data class VoucherFormUiState(
    val isLoading: Boolean = true,
    val isSaving: Boolean = false,
    val voucherType: String = "JV",
    val voucherDate: String = LocalDate.now().toString(),
    val referenceNo: String = "",
    val remarks: String = "",
    val lines: List<VoucherLineInput> = listOf(VoucherLineInput(1), VoucherLineInput(2)),
    val cachedMeta: VoucherMetaResponse? = null,
    val errorMessage: String? = null,
    val pendingImageUri: Uri? = null,
    val pendingImageName: String = ""
)
