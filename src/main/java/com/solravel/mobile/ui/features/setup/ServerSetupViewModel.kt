/*
 * Drives server setup: the domain typed into uiState is sent to AuthRepository.validateServer when
 * connecting. On success, SessionManager stores the returned base URL before the screen shows the
 * handshake message. On failure, the exception message is shown.
 */
package com.solravel.mobile.ui.features.setup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.solravel.mobile.data.local.SessionManager
import com.solravel.mobile.data.repository.AuthRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ServerSetupViewModel(
    private val authRepository: AuthRepository,
    private val sessionManager: SessionManager
) : ViewModel() {
    /**
     * Only this class writes the state; the UI reads the read-only uiState view.
     */
    private val _uiState = MutableStateFlow(ServerSetupUiState())
    val uiState: StateFlow<ServerSetupUiState> = _uiState.asStateFlow()

    fun onDomainChange(value: String) {
        _uiState.update { it.copy(domain = value) }
    }

    fun onConnect() {
        viewModelScope.launch {
            // Clears any earlier error and handshake text before the call, so a retry never shows
            // stale results.
            _uiState.update { it.copy(isLoading = true, error = null, handshakeText = "") }
            // Reads the domain at launch time, so later edits do not affect a request already
            // running.
            authRepository.validateServer(_uiState.value.domain)
                .onSuccess { (baseUrl, handshake) ->
                    sessionManager.saveBaseUrl(baseUrl)
                    // For a handshake whose companyName is "X", this shows "X is ready for mobile
                    // access.".
                    _uiState.update { it.copy(isLoading = false, handshakeText = "${handshake.companyName} is ready for mobile access.") }
                }
                .onFailure { error ->
                    _uiState.update { it.copy(isLoading = false, error = error.message) }
                }
        }
    }

    companion object {
        /**
         * Supplies the repository and session manager to ViewModelProvider.
         */
        fun factory(authRepository: AuthRepository, sessionManager: SessionManager): ViewModelProvider.Factory = viewModelFactory {
            initializer { ServerSetupViewModel(authRepository, sessionManager) }
        }
    }
}
