/*
 * Keeps an in-memory copy of the stored session preferences and exposes it as a StateFlow. A
 * coroutine started at construction mirrors every emission of the repository's session flow into
 * it. Until the first emission, session holds a default SessionPreferences and isReady is false.
 * saveBaseUrl writes through and also patches the local copy, while saveLogin and the clear
 * methods only write to the repository and wait for the collector to refresh session.
 */
package com.solravel.mobile.data.local

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SessionManager(private val preferenceRepository: PreferenceRepository) {

    /**
     * SupervisorJob keeps this scope alive if one child coroutine fails, and Dispatchers.IO keeps
     * the repository reads off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val _session = MutableStateFlow(SessionPreferences())
    val session: StateFlow<SessionPreferences> = _session.asStateFlow()

    /**
     * Lets callers tell the placeholder default apart from real stored preferences.
     */
    private val _isReady = MutableStateFlow(false)
    val isReady: StateFlow<Boolean> = _isReady.asStateFlow()

    init {
        scope.launch {
            preferenceRepository.session.collect { prefs ->
                _session.value = prefs
                // Set on every emission but never reset, so after the first emission it stays
                // true.
                _isReady.value = true
            }
        }
    }

    suspend fun saveBaseUrl(baseUrl: String) {
        preferenceRepository.saveBaseUrl(baseUrl)
        // Patching locally makes the new URL visible at once, before the repository flow re-emits
        // and the collector overwrites it with the stored value.
        _session.update { it.copy(baseUrl = baseUrl) }
    }

    suspend fun saveLogin(
        token: String,
        userId: Long,
        userFullName: String,
        username: String,
        roleName: String,
        companyName: String,
        companyTagline: String,
        companyEmail: String,
        companyPhoneNumber: String,
        companyMobileNumber: String,
        companyWebsiteUrl: String,
        companyTaxRegistrationNo: String,
        companyAddressLine1: String,
        companyAddressLine2: String,
        companyCity: String,
        companyStateProvince: String,
        companyPostalCode: String,
        companyCountryName: String,
        currencyCode: String,
        currencyName: String,
        currencySymbol: String,
    ) {
        // No local update here, so session shows the login only after the repository flow emits.
        preferenceRepository.saveLogin(
            token,
            userId,
            userFullName,
            username,
            roleName,
            companyName,
            companyTagline,
            companyEmail,
            companyPhoneNumber,
            companyMobileNumber,
            companyWebsiteUrl,
            companyTaxRegistrationNo,
            companyAddressLine1,
            companyAddressLine2,
            companyCity,
            companyStateProvince,
            companyPostalCode,
            companyCountryName,
            currencyCode,
            currencyName,
            currencySymbol,
        )
    }

    suspend fun clearSessionKeepServer() {
        preferenceRepository.clearSessionKeepServer()
    }

    suspend fun clearAll() {
        preferenceRepository.clearAll()
    }
}
