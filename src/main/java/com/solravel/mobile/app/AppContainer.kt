/*
 * Builds the app's shared objects in declaration order, so the session exists before the HTTP
 * client that reads it, and the API exists before the repositories that take it. Every request
 * first passes the URL-rewriting interceptor, then AuthTokenInterceptor, then
 * HtmlResponseInterceptor. The later two therefore see the request already moved onto the saved
 * server.
 */
package com.solravel.mobile.app

import android.content.Context
import com.google.gson.Gson
import com.solravel.mobile.BuildConfig
import com.solravel.mobile.data.local.PreferenceRepository
import com.solravel.mobile.data.local.SessionManager
import com.solravel.mobile.data.remote.AuthTokenInterceptor
import com.solravel.mobile.data.remote.HtmlResponseInterceptor
import com.solravel.mobile.data.remote.MobileApi
import com.solravel.mobile.data.repository.AuthRepository
import com.solravel.mobile.data.repository.DashboardRepository
import com.solravel.mobile.data.repository.ReportRepository
import com.solravel.mobile.data.repository.VoucherRepository
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the app's single instances once: the session store, one Gson, one MobileApi and the
 * repositories. MobileApi is built on BuildConfig.PLACEHOLDER_BASE_URL; each request is moved onto
 * the server base URL saved in the session when it is sent.
 */
class AppContainer(context: Context) {
    val preferenceRepository = PreferenceRepository(context.applicationContext)
    val sessionManager = SessionManager(preferenceRepository)
    val gson = Gson()

    /**
     * Stripped from each request so only the endpoint's own path follows the saved base: with a
     * placeholder path "/" and a saved base path "/app/", "/auth/login" becomes "auth/login" and
     * then "/app/auth/login".
     */
    private val placeholderPath = BuildConfig.PLACEHOLDER_BASE_URL.toHttpUrl().encodedPath

    private val okHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val request = chain.request()
            // The session is read on every request, so a newly saved server applies to the next
            // call without rebuilding Retrofit. A blank or unparseable base URL sends the request
            // to the placeholder unchanged.
            val baseUrl = sessionManager.session.value.baseUrl.toHttpUrlOrNull()
                ?: return@addInterceptor chain.proceed(request)
            val path = request.url.encodedPath.removePrefix(placeholderPath)
            val url = baseUrl.newBuilder()
                .encodedPath(baseUrl.encodedPath + path)
                .encodedQuery(request.url.encodedQuery)
                .build()
            chain.proceed(request.newBuilder().url(url).build())
        }
        .addInterceptor(AuthTokenInterceptor(sessionManager))
        .addInterceptor(HtmlResponseInterceptor())
        .build()

    val mobileApi: MobileApi = Retrofit.Builder()
        .baseUrl(BuildConfig.PLACEHOLDER_BASE_URL)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(MobileApi::class.java)

    val authRepository = AuthRepository(mobileApi, gson, sessionManager)
    val dashboardRepository = DashboardRepository(mobileApi, gson)
    val voucherRepository = VoucherRepository(mobileApi, gson)
    val reportRepository = ReportRepository(mobileApi, gson)
}
