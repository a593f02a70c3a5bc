/*
 * Loads the voucher meta once when created and turns its chart accounts into screen state: the
 * full list plus a count of accounts per head.
 */
package com.solravel.mobile.ui.features.dashboard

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

/**
 * The accounts come from the voucher meta, which the repository caches after its first load.
 */
class ChartAccountsViewModel(private val voucherRepository: VoucherRepository) : ViewModel() {
    private val _uiState = MutableStateFlow(ChartAccountsUiState())
    val uiState: StateFlow<ChartAccountsUiState> = _uiState.asStateFlow()

    /**
     * load runs only from init, so each instance loads once.
     */
    init { load() }

    private fun load() {
        viewModelScope.launch {
            // A failure only ends loading and sets the error, leaving both lists empty.
            voucherRepository.loadMeta()
                .onSuccess { meta ->
                    _uiState.update {
                        // groupBy keeps heads in first-seen order: accounts with heads Assets,
                        // Expenses, Assets give Assets 2, then Expenses 1.
                        it.copy(
                            isLoading = false,
                            chartAccounts = meta.chartAccounts,
                            headCounts = meta.chartAccounts
                                .groupBy { account -> account.headName }
                                .map { (head, accounts) -> AccountHeadCount(head, accounts.size) }
                        )
                    }
                }
                .onFailure { error ->
                    _uiState.update { it.copy(isLoading = false, error = error.message) }
                }
        }
    }

    companion object {
        /**
         * Lets viewModel() create the instance with the repository it needs, since the class has
         * no no-argument constructor.
         */
        fun factory(voucherRepository: VoucherRepository): ViewModelProvider.Factory = viewModelFactory {
            initializer { ChartAccountsViewModel(voucherRepository) }
        }
    }
}
