/*
 * Attaches the session's token as a bearer Authorization header to outgoing requests, skipping it
 * when the token is blank.
 */
package com.solravel.mobile.data.remote

import com.solravel.mobile.data.local.SessionManager
import okhttp3.Interceptor
import okhttp3.Response

class AuthTokenInterceptor(
    private val sessionManager: SessionManager
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val authToken = sessionManager.session.value.authToken
        if (authToken.isBlank()) {
            return chain.proceed(chain.request())
        }

        // header() replaces any Authorization value the request already carries.
        val request = chain.request().newBuilder()
            .header("Authorization", "Bearer $authToken")
            .build()
        return chain.proceed(request)
    }
}
