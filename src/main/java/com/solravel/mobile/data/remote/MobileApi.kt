/*
 * Declares the mobile backend's endpoints as Retrofit suspend functions. Retrofit generates the
 * implementation and decodes each body into the named response type. A non-success HTTP status is
 * thrown instead of being returned as a value.
 */
package com.solravel.mobile.data.remote

import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths have no leading slash, so they resolve against the base URL's path.
 */
interface MobileApi {
    @GET("api/mobile/system/handshake")
    suspend fun handshake(): HandshakeResponse

    @POST("api/mobile/auth/login")
    suspend fun login(@Body request: LoginRequest): AuthResponse

    /**
     * No return type is declared, so the response body is ignored and only success or failure
     * matters.
     */
    @POST("api/mobile/auth/logout")
    suspend fun logout()

    @GET("api/mobile/dashboard")
    suspend fun dashboard(): DashboardResponse

    /**
     * Omitting period sends period=weekly, and a null year is dropped from the query string.
     */
    @GET("api/mobile/dashboard/revenue-trend")
    suspend fun revenueTrend(
        @Query("period") period: String = "weekly",
        @Query("year") year: Int? = null,
    ): RevenueTrendResponse

    @GET("api/mobile/dashboard/expense-trend")
    suspend fun expenseTrend(
        @Query("period") period: String = "weekly",
        @Query("year") year: Int? = null,
    ): ExpenseTrendResponse

    /**
     * Passing null for either date drops that parameter from the request.
     */
    @GET("api/mobile/reports/trial-balance")
    suspend fun trialBalance(
        @Query("from_date") fromDate: String?,
        @Query("to_date") toDate: String?,
    ): TrialBalanceResponse

    /**
     * period_mode, year, month, quarter and section are optional filters, and each one left null
     * is omitted.
     */
    @GET("api/mobile/reports/income-statement")
    suspend fun incomeStatement(
        @Query("from_date") fromDate: String?,
        @Query("to_date") toDate: String?,
        @Query("period_mode") periodMode: String? = null,
        @Query("year") year: Int? = null,
        @Query("month") month: Int? = null,
        @Query("quarter") quarter: Int? = null,
        @Query("section") section: String? = null,
    ): IncomeStatementResponse

    @GET("api/mobile/reports/balance-sheet")
    suspend fun balanceSheet(
        @Query("as_of_date") asOfDate: String?,
        @Query("period_mode") periodMode: String? = null,
        @Query("year") year: Int? = null,
        @Query("month") month: Int? = null,
        @Query("quarter") quarter: Int? = null,
        @Query("from_date") fromDate: String? = null,
        @Query("to_date") toDate: String? = null,
        @Query("section") section: String? = null,
    ): BalanceSheetResponse

    /**
     * Both ids default to null, so only the id a caller supplies is sent.
     */
    @GET("api/mobile/reports/ledger")
    suspend fun ledger(
        @Query("selection_type") selectionType: String?,
        @Query("from_date") fromDate: String?,
        @Query("to_date") toDate: String?,
        @Query("chart_of_account_id") chartOfAccountId: Long? = null,
        @Query("subsidiary_account_id") subsidiaryAccountId: Long? = null,
    ): LedgerResponse

    @GET("api/mobile/reports/ledger/meta")
    suspend fun ledgerMeta(): LedgerMetaResponse

    /**
     * The body is a bare JSON array, not an envelope object.
     */
    @GET("api/mobile/vouchers")
    suspend fun vouchers(
        @Query("limit") limit: Int? = null,
    ): List<VoucherSummary>

    @GET("api/mobile/vouchers/meta")
    suspend fun voucherMeta(): VoucherMetaResponse

    @POST("api/mobile/vouchers")
    suspend fun createVoucher(@Body request: VoucherCreateRequest): VoucherCreateResponse

    /**
     * voucherId fills the {id} path segment.
     */
    @DELETE("api/mobile/vouchers/{id}")
    suspend fun deleteVoucher(
        @Path("id") voucherId: Long,
    ): MessageResponse

    @Multipart
    @POST("api/mobile/vouchers/{id}/attachments")
    suspend fun uploadVoucherAttachment(
        @Path("id") voucherId: Long,
        @Part image: MultipartBody.Part,
    ): VoucherAttachmentInfo
}
