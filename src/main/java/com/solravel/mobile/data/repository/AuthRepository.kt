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
        // A blank or unparseable domain fails here, before any network call.
        val baseUrl = normalizeBaseUrl(domainInput)
            ?: return Result.failure(RuntimeException("Enter a valid domain like https://yourdomain.com"))

        // This builds a client for the entered URL, so the handshake goes to that server rather
        // than through the injected mobileApi.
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
            // The session is saved only after the login call returns. Optional company fields are
            // stored as empty strings.
            sessionManager.saveLogin(
                token = response.token,
                userId = response.user.id,
                fullName = response.user.fullName,
                username = response.user.username,
                roleName = response.user.roleName,
                companyName = response.company.businessName,
                tagline = response.company.tagline.orEmpty(),
                email = response.company.email.orEmpty(),
                phone = response.company.phoneNumber.orEmpty(),
                mobileNumber = response.company.mobileNumber.orEmpty(),
                websiteUrl = response.company.websiteUrl.orEmpty(),
                taxRegistrationNo = response.company.taxRegistrationNo.orEmpty(),
                addressLine1 = response.company.addressLine1.orEmpty(),
                addressLine2 = response.company.addressLine2.orEmpty(),
                city = response.company.city.orEmpty(),
                stateProvince = response.company.stateProvince.orEmpty(),
                postalCode = response.company.postalCode.orEmpty(),
                countryName = response.company.countryName.orEmpty(),
                currencyCode = response.company.currencyCode,
                currencyName = response.company.currencyName,
                currencySymbol = response.company.currencySymbol.orEmpty()
            )
            response
        }
    }

    suspend fun logout(): Result<Unit> = safeApiCall(gson) {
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

            val url = withScheme.toHttpUrlOrNull() ?: return null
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
