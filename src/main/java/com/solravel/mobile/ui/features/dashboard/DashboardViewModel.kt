/*
 * Keeps the dashboard screen state in one StateFlow and fills it from the repository through three
 * independent coroutines: the summary load and the revenue and expense trend loads, each with its
 * own loading flag. Creating the view model calls refresh, which starts all three; changing a
 * period stores it and refetches only that trend. Summary failures store the error message, while
 * trend failures only clear their loading flag.
 */
package com.solravel.mobile.ui.features.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.solravel.mobile.data.repository.DashboardRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DashboardViewModel(
    private val dashboardRepository: DashboardRepository,
) : ViewModel() {
    /**
     * Every write goes through update, which applies each change to the latest value atomically,
     * so the three coroutines do not overwrite each other's fields.
     */
    private val _uiState = MutableStateFlow(DashboardUiState())
    val uiState: StateFlow<DashboardUiState> = _uiState.asStateFlow()

    // A new trend fetch cancels the one still running, so an older reply cannot replace a newer
    // trend or clear its loading flag.
    private var revenueTrendJob: Job? = null
    private var expenseTrendJob: Job? = null

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // Clearing error here hides a message left from an earlier failed load while the new
            // one runs.
            _uiState.update {
                it.copy(
                    isLoading = true,
                    error = null,
                )
            }
            dashboardRepository.loadDashboard()
                .onSuccess { dashboard ->
                    _uiState.update { it.copy(isLoading = false, dashboard = dashboard) }
                }
                .onFailure { error ->
                    _uiState.update { it.copy(isLoading = false, error = error.message) }
                }
        }

        // The trend fetches start outside the summary coroutine, so they run alongside it rather
        // than after it. They read the period and year already in state, so a refresh keeps the
        // user's last choice.
        fetchRevenueTrend(_uiState.value.revenuePeriod, _uiState.value.revenueYear)
        fetchExpenseTrend(_uiState.value.expensePeriod, _uiState.value.expenseYear)
    }

    fun changeRevenuePeriod(period: String, year: Int? = null) {
        // Period and year are saved before fetching so a later refresh requests the same range; a
        // null year is stored as given.
        _uiState.update { it.copy(revenuePeriod = period, revenueYear = year) }
        fetchRevenueTrend(period, year)
    }

    fun changeExpensePeriod(period: String, year: Int? = null) {
        _uiState.update { it.copy(expensePeriod = period, expenseYear = year) }
        fetchExpenseTrend(period, year)
    }

    private fun fetchRevenueTrend(period: String, year: Int?) {
        revenueTrendJob?.cancel()
        revenueTrendJob = viewModelScope.launch {
            _uiState.update { it.copy(isRevenueTrendLoading = true) }
            dashboardRepository.loadRevenueTrend(period, year)
                .onSuccess { trend ->
                    _uiState.update { it.copy(isRevenueTrendLoading = false, revenueTrend = trend) }
                }
                .onFailure {
                    // The previous revenueTrend stays in place and no error is recorded.
                    _uiState.update { it.copy(isRevenueTrendLoading = false) }
                }
        }
    }

    private fun fetchExpenseTrend(period: String, year: Int?) {
        expenseTrendJob?.cancel()
        expenseTrendJob = viewModelScope.launch {
            _uiState.update { it.copy(isExpenseTrendLoading = true) }
            dashboardRepository.loadExpenseTrend(period, year)
                .onSuccess { trend ->
                    _uiState.update { it.copy(isExpenseTrendLoading = false, expenseTrend = trend) }
                }
                .onFailure {
                    // As with revenue, the old expenseTrend is kept.
                    _uiState.update { it.copy(isExpenseTrendLoading = false) }
                }
        }
    }

    companion object {
        /**
         * Lets the ViewModel provider build this class with the supplied repository.
         */
        fun factory(dashboardRepository: DashboardRepository): ViewModelProvider.Factory = viewModelFactory {
            initializer { DashboardViewModel(dashboardRepository) }
        }
    }
}
