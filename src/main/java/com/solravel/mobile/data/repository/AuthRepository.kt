/*
 * Handles choosing a server, signing in and signing out against the mobile API, and returns every
 * outcome as a Result through safeApiCall. validateServer normalizes the user-entered domain,
 * builds a separate Retrofit client for it and runs a handshake there. login and logout use the
 * injected MobileApi and keep SessionManager in step with the server.
 */
package com.solravel.mobile.data.repository

import com.google.gson.Gson
import com.solravel.mobile.data.local.SessionManager
import com.solravel.mobile.data.remote.AuthResponse
import com.solravel.mobile.data.remote.HandshakeResponse
import com.solravel.mobile.data.remote.LoginRequest
import com.solravel.mobile.data.remote.MobileApi
import com.solravel.mobile.data.remote.safeApiCall
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class AuthRepository(
    private val mobileApi: MobileApi,
    private val gson: Gson,
    private val sessionManager: SessionManager
) {
    suspend fun validateServer(domainInput: String): Result<Pair<String, HandshakeResponse>> {
        val baseUrl = normalizeBaseUrl(domainInput)
            ?: return Result.failure(RuntimeException("Enter a valid domain like https://yourdomain.com"))

        // A dedicated client is built so the handshake goes to the normalized domain. The URL is
        // returned with the response so the caller can keep it.
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient.Builder().build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        val api = retrofit.create(MobileApi::class.java)
        return safeApiCall(gson) { Pair(baseUrl, api.handshake()) }
    }

    suspend fun login(login: String, password: String): Result<AuthResponse> {
        return safeApiCall(gson) {
            val response = mobileApi.login(LoginRequest(login, password))
            // Saving happens only after the login call returns. Nullable company fields are stored
            // as empty strings, while currency code and name are passed unchanged.
            sessionManager.saveLogin(
                token = response.token,
                userId = response.user.id,
                userFullName = response.user.fullName,
                username = response.user.username,
                roleName = response.user.roleName,
                companyName = response.company.businessName,
                companyTagline = response.company.tagline.orEmpty(),
                companyEmail = response.company.email.orEmpty(),
                companyPhoneNumber = response.company.phoneNumber.orEmpty(),
                companyMobileNumber = response.company.mobileNumber.orEmpty(),
                companyWebsiteUrl = response.company.websiteUrl.orEmpty(),
                companyTaxRegistrationNo = response.company.taxRegistrationNo.orEmpty(),
                companyAddressLine1 = response.company.addressLine1.orEmpty(),
                companyAddressLine2 = response.company.addressLine2.orEmpty(),
                companyCity = response.company.city.orEmpty(),
                companyStateProvince = response.company.stateProvince.orEmpty(),
                companyPostalCode = response.company.postalCode.orEmpty(),
                companyCountryName = response.company.countryName.orEmpty(),
                currencyCode = response.company.currencyCode,
                currencyName = response.company.currencyName,
                currencySymbol = response.company.currencySymbol.orEmpty()
            )
            // The full response is returned to the caller after the session is saved.
            response
        }
    }

    suspend fun logout(): Result<Unit> = safeApiCall(gson) {
        // The finally block clears the local session even if the remote logout throws. The
        // exception still propagates to safeApiCall, and the server setting is kept.
        try {
            mobileApi.logout()
        } finally {
            sessionManager.clearSessionKeepServer()
        }
    }

    companion object {
        // Adds https:// when no scheme is given and makes the path end with a single '/'.
        fun normalizeBaseUrl(input: String): String? {
            val trimmed = input.trim()
            if (trimmed.isBlank()) return null

            val withScheme = when {
                trimmed.startsWith("http://") || trimmed.startsWith("https://") -> trimmed
                else -> "https://$trimmed"
            }

            // Unparseable input yields null, which validateServer turns into a failure.
            val url = withScheme.toHttpUrlOrNull() ?: return null
            // Retrofit needs a base URL ending in '/'. For example, "/api//" becomes "/api/", and
            // a bare host's "/" is left as it is.
            val normalizedPath = url.encodedPath.let { path ->
                if (path == "/") "/" else "${path.trimEnd('/')}/"
            }

            return url.newBuilder()
                .encodedPath(normalizedPath)
                .build()
                .toString()
        }
    }
}
