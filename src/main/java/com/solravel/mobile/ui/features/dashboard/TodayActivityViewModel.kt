/*
 * Builds today's voucher activity for the dashboard. On creation it fetches vouchers from
 * VoucherRepository once and keeps only those dated today. It expands those vouchers into activity
 * lines and publishes them through uiState, split into debit and credit lists.
 */
package com.solravel.mobile.ui.features.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.solravel.mobile.data.repository.VoucherRepository
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TodayActivityViewModel(private val voucherRepository: VoucherRepository) : ViewModel() {
    private val _uiState = MutableStateFlow(TodayActivityUiState())
    val uiState: StateFlow<TodayActivityUiState> = _uiState.asStateFlow()

    init { load() }

    private fun load() {
        viewModelScope.launch {
            // Sets the loading flag and clears any earlier error before the fetch, so the screen
            // shows progress rather than a stale message.
            _uiState.update { it.copy(isLoading = true, error = null) }
            // loadVouchers returns a Result. On failure the previous lists are kept, and error
            // takes the exception message, which can be null.
            voucherRepository.loadVouchers(100)
                .onSuccess { vouchers ->
                    val today = LocalDate.now().toString()
                    // voucherDate is compared as text with LocalDate.toString, which gives the
                    // yyyy-MM-dd form in the device's default time zone, so dates stored in any
                    // other format never match.
                    val lines = vouchers
                        .filter { it.voucherDate == today }
                        .flatMap { voucher -> voucher.toActivityLines() }
                    // A line with both debit and credit above zero goes into both lists, and a
                    // line with neither goes into none.
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            debitLines = lines.filter { line -> line.line.debit > 0.0 },
                            creditLines = lines.filter { line -> line.line.credit > 0.0 }
                        )
                    }
                }
                .onFailure { error ->
                    _uiState.update { it.copy(isLoading = false, error = error.message) }
                }
        }
    }

    companion object {
        fun factory(voucherRepository: VoucherRepository): ViewModelProvider.Factory = viewModelFactory {
            initializer { TodayActivityViewModel(voucherRepository) }
        }
    }
}
