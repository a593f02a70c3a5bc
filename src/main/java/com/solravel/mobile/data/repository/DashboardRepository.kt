/*
 * Fetches the dashboard summary, the revenue trend and the expense trend from MobileApi. Each call
 * runs inside safeApiCall with the shared Gson, so callers receive a Result. The three methods
 * share no state and can be called in any order.
 */
package com.solravel.mobile.data.repository

import com.google.gson.Gson
import com.solravel.mobile.data.remote.DashboardResponse
import com.solravel.mobile.data.remote.ExpenseTrendResponse
import com.solravel.mobile.data.remote.MobileApi
import com.solravel.mobile.data.remote.RevenueTrendResponse
import com.solravel.mobile.data.remote.safeApiCall

class DashboardRepository(
    private val mobileApi: MobileApi,
    private val gson: Gson
) {
    suspend fun loadDashboard(): Result<DashboardResponse> = safeApiCall(gson) {
        mobileApi.dashboard()
    }

    /**
     * Defaults to "weekly" with a null year. Both values pass unchanged to revenueTrend.
     */
    suspend fun loadRevenueTrend(
        period: String = "weekly",
        year: Int? = null,
    ): Result<RevenueTrendResponse> = safeApiCall(gson) {
        mobileApi.revenueTrend(period = period, year = year)
    }

    /**
     * Uses the same defaults and argument passing as loadRevenueTrend, but calls the expense
     * endpoint.
     */
    suspend fun loadExpenseTrend(
        period: String = "weekly",
        year: Int? = null,
    ): Result<ExpenseTrendResponse> = safeApiCall(gson) {
        mobileApi.expenseTrend(period = period, year = year)
    }
}
