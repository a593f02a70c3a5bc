/*
 * A view model for a voucher entry form that keeps every form field, line, load flag and error in
 * one StateFlow and changes it through copy-based updates. When the repository has no cached meta,
 * it loads it in viewModelScope. Submitting drops lines with no chart account and checks that
 * debit and credit totals are positive and equal within 0.001. It then creates the voucher, passes
 * any pending image to uploadAttachment with the new voucher id, and calls the caller's callback.
 */
package com.solravel.mobile.ui.features.vouchers

import android.app.Application
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.solravel.mobile.data.remote.VoucherCreateLineRequest
import com.solravel.mobile.data.remote.VoucherCreateRequest
import com.solravel.mobile.data.repository.VoucherRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.time.LocalDate
import kotlin.math.abs

class VoucherFormViewModel(
    private val app: Application,
    private val voucherRepository: VoucherRepository,
) : AndroidViewModel(app) {

    /**
     * isLoading starts true only when no meta is cached, which is the same case in which init
     * launches the load.
     */
    private val _uiState = MutableStateFlow(
        VoucherFormUiState(
            isLoading = voucherRepository.cachedMeta == null,
            cachedMeta = voucherRepository.cachedMeta,
        ),
    )
    val uiState: StateFlow<VoucherFormUiState> = _uiState.asStateFlow()

    init {
        if (voucherRepository.cachedMeta == null) {
            viewModelScope.launch { doLoadMeta() }
        }
    }

    /** Loads the voucher meta again unless it is cached or already loading. */
    fun retryLoadMeta() {
        if (voucherRepository.cachedMeta != null) return
        // This guard keeps a second load from starting while one is already running.
        if (_uiState.value.isLoading) return
        _uiState.update { it.copy(isLoading = true, errorMessage = null) }
        viewModelScope.launch { doLoadMeta() }
    }

    private suspend fun doLoadMeta() {
        voucherRepository.loadMeta()
            .onSuccess { meta ->
                _uiState.update { it.copy(isLoading = false, cachedMeta = meta) }
            }
            .onFailure { e ->
                _uiState.update { it.copy(isLoading = false, errorMessage = e.message) }
            }
    }

    fun updateVoucherType(value: String) = _uiState.update { it.copy(voucherType = value) }

    fun updateVoucherDate(value: String) = _uiState.update { it.copy(voucherDate = value) }

    fun updateReference(value: String) = _uiState.update { it.copy(referenceNo = value) }

    fun updateRemarks(value: String) = _uiState.update { it.copy(remarks = value) }

    /**
     * System.nanoTime() gives each added line its own id, so that removeLine and updateLine can
     * match lines by id.
     */
    fun addLine() = _uiState.update { it.copy(lines = it.lines + VoucherLineInput(id = System.nanoTime())) }

    fun removeLine(id: Long) = _uiState.update { it.copy(lines = it.lines.filter { l -> l.id != id }) }

    /**
     * Only the line with the same id is replaced; if no line matches, the list stays as it was.
     */
    fun updateLine(updated: VoucherLineInput) = _uiState.update { state ->
        state.copy(lines = state.lines.map { if (it.id == updated.id) updated else it })
    }

    fun resetForm() {
        // Loading state and cached meta are kept; everything else goes back to a blank voucher.
        _uiState.update {
            it.copy(
                isSaving = false,
                voucherType = "JV",
                voucherDate = LocalDate.now().toString(),
                referenceNo = "",
                remarks = "",
                lines = listOf(
                    VoucherLineInput(id = 1L),
                    VoucherLineInput(id = 2L),
                ),
                errorMessage = null,
                pendingImageUri = null,
                pendingImageName = "",
            )
        }
        // This reloads only when meta is still missing and no load is in flight, for example after
        // an earlier failure.
        retryLoadMeta()
    }

    fun setImage(uri: Uri) {
        val cursor = app.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
        // The name comes from the DISPLAY_NAME column of the first row. If the cursor is null, has
        // no row or holds a null name, the uri's last path segment is used instead, and
        // "attachment" if that is null too.
        val displayName = cursor?.use { if (it.moveToFirst()) it.getString(0) else null }
            ?: uri.lastPathSegment ?: "attachment"
        _uiState.update { it.copy(pendingImageUri = uri, pendingImageName = displayName) }
    }

    fun clearImage() = _uiState.update { it.copy(pendingImageUri = null, pendingImageName = "") }

    fun submit(onSaved: () -> Unit) {
        // The request is built from this snapshot, so edits made while saving do not change what
        // is sent.
        val state = _uiState.value
        // Lines without a chart account are skipped without a message, and amounts that do not
        // parse count as 0.0. For example, debit "100" with credit "" becomes 100.0 and 0.0.
        val validLines = state.lines
            .filter { it.chartAccountId != null }
            .map { line ->
                VoucherCreateLineRequest(
                    chartOfAccountId = line.chartAccountId!!,
                    subsidiaryAccountId = line.subsidiaryAccountId,
                    narration = line.narration,
                    debit = line.debit.toDoubleOrNull() ?: 0.0,
                    credit = line.credit.toDoubleOrNull() ?: 0.0,
                )
            }

        val totalDebit = validLines.sumOf { it.debit }
        val totalCredit = validLines.sumOf { it.credit }

        if (validLines.isEmpty()) {
            _uiState.update { it.copy(errorMessage = "Please add at least one voucher line.") }
            return
        }
        // Debits of 100 against credits of 60 + 40 pass. 100 against 99.99 fails, because the
        // difference of 0.01 is over 0.001. All-zero totals fail on the positivity check.
        if (totalDebit <= 0 || totalCredit <= 0 || abs(totalDebit - totalCredit) > 0.001) {
            _uiState.update { it.copy(errorMessage = "Voucher is not balanced. Total debit must equal total credit.") }
            return
        }

        viewModelScope.launch {
            _uiState.update { it.copy(isSaving = true, errorMessage = null) }
            val request = VoucherCreateRequest(
                voucherType = state.voucherType,
                voucherDate = state.voucherDate,
                referenceNo = state.referenceNo,
                remarks = state.remarks,
                lines = validLines,
            )
            voucherRepository.createVoucher(request)
                .onSuccess { response ->
                    val imageUri = _uiState.value.pendingImageUri
                    if (imageUri != null) {
                        voucherRepository.uploadAttachment(
                            response.voucher.id,
                            imageUri,
                            app.contentResolver,
                        )
                    }
                    _uiState.update { it.copy(isSaving = false) }
                    onSaved()
                }
                .onFailure { e ->
                    _uiState.update { it.copy(isSaving = false, errorMessage = e.message) }
                }
        }
    }

    companion object {
        fun factory(
            voucherRepository: VoucherRepository,
        ): ViewModelProvider.Factory = viewModelFactory {
            initializer {
                // The Application comes from the creation extras under APPLICATION_KEY, and the !!
                // throws if the key is missing.
                VoucherFormViewModel(this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]!!, voucherRepository)
            }
        }
    }
}
