/*
 * Holds the voucher list state, which the UI reads as a read-only flow and which is updated only
 * from repository results. Creating the view model starts a list load and, in a separate
 * coroutine, a metadata load. A successful delete reloads the list.
 */
package com.solravel.mobile.ui.features.vouchers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.solravel.mobile.data.repository.VoucherRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class VoucherListViewModel(
    private val voucherRepository: VoucherRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(VoucherListUiState())
    val uiState: StateFlow<VoucherListUiState> = _uiState.asStateFlow()

    init {
        refresh()
        viewModelScope.launch { voucherRepository.loadMeta() }
    }

    fun refresh() {
        viewModelScope.launch {
            // Clears any earlier error first. On failure only the error is set, so the previously
            // loaded vouchers stay on screen.
            _uiState.update { it.copy(isLoading = true, error = null) }
            voucherRepository.loadVouchers()
                .onSuccess { list -> _uiState.update { it.copy(isLoading = false, vouchers = list) } }
                .onFailure { e -> _uiState.update { it.copy(isLoading = false, error = e.message) } }
        }
    }

    fun deleteVoucher(id: Long, onSuccess: () -> Unit, onError: (String) -> Unit) {
        viewModelScope.launch {
            // The flag is reset in both result branches, so it is cleared once the repository call
            // returns.
            _uiState.update { it.copy(isDeletingVoucher = true) }
            voucherRepository.deleteVoucher(id)
                .onSuccess {
                    _uiState.update { it.copy(isDeletingVoucher = false) }
                    onSuccess()
                    // The callback runs before the reload starts, and refresh launches its own
                    // coroutine.
                    refresh()
                }
                .onFailure { e ->
                    _uiState.update { it.copy(isDeletingVoucher = false) }
                    // Uses a fixed message when the failure has none.
                    onError(e.message ?: "Failed to delete voucher.")
                }
        }
    }

    companion object {
        fun factory(voucherRepository: VoucherRepository): ViewModelProvider.Factory =
            viewModelFactory {
                initializer { VoucherListViewModel(voucherRepository) }
            }
    }
}
