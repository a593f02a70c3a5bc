/*
 * Keeps the login form in one state flow. The screen feeds typed text through onLoginChanged and
 * onPasswordChanged, then calls submitLogin. That marks loading, calls AuthRepository.login with
 * the current fields and ends by clearing loading and, on failure, setting the error.
 */
package com.solravel.mobile.ui.features.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.solravel.mobile.data.repository.AuthRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LoginViewModel(
    private val authRepository: AuthRepository
) : ViewModel() {
    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    fun onLoginChanged(value: String) {
        _uiState.update { it.copy(login = value) }
    }

    fun onPasswordChanged(value: String) {
        _uiState.update { it.copy(password = value) }
    }

    fun submitLogin() {
        viewModelScope.launch {
            // Clears any earlier error before the attempt, so a failure shown from the last try
            // disappears while this one runs.
            _uiState.update { it.copy(isLoading = true, error = null) }
            // AuthRepository saves the token, user and company; the stored token then takes the
            // app past this screen.
            val state = _uiState.value
            authRepository.login(state.login, state.password)
                .onSuccess { _uiState.update { it.copy(isLoading = false) } }
                .onFailure { error ->
                    _uiState.update { it.copy(isLoading = false, error = error.message) }
                }
        }
    }

    companion object {
        fun factory(authRepository: AuthRepository): ViewModelProvider.Factory = viewModelFactory {
            initializer { LoginViewModel(authRepository) }
        }
    }
}
