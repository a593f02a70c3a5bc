package com.solravel.mobile.ui.features.auth

/**
 * A null error means no failure is shown; isLoading is true while a login request is running.
 */
data class LoginUiState(
    val login: String = "",
    val password: String = "",
    val isLoading: Boolean = false,
    val error: String? = null
)
