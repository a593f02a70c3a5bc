/*
 * Holds the server setup screen's entered domain, progress flag, handshake message and error.
 */
package com.solravel.mobile.ui.features.setup

data class ServerSetupUiState(
    val domain: String = "",
    val isLoading: Boolean = false,
    val handshakeText: String = "",
    val error: String? = null
)
