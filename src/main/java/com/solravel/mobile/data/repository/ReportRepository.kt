/*
 * Wraps the report endpoints of MobileApi (trial balance, balance sheet, income statement, ledger
 * metadata and ledger) as suspend functions that each return a Result. Every method hands its
 * request to safeApiCall along with the injected Gson instance. The class holds no mutable state
 * and imposes no order between calls.
 */
package com.solravel.mobile.data.repository

import com.google.gson.Gson
import com.solravel.mobile.data.remote.BalanceSheetResponse
import com.solravel.mobile.data.remote.IncomeStatementResponse
import com.solravel.mobile.data.remote.LedgerMetaResponse
import com.solravel.mobile.data.remote.LedgerResponse
import com.solravel.mobile.data.remote.MobileApi
import com.solravel.mobile.data.remote.TrialBalanceResponse
import com.solravel.mobile.data.remote.safeApiCall

// Each report call goes through safeApiCall, so failures come back as a failed Result.
class ReportRepository(
    private val mobileApi: MobileApi,
    private val gson: Gson
) {
    /**
     * Both dates are passed through as given, with no formatting or validation in this layer.
     */
    suspend fun loadTrialBalance(fromDate: String?, toDate: String?): Result<TrialBalanceResponse> {
        return safeApiCall(gson) { mobileApi.trialBalance(fromDate, toDate) }
    }

    /**
     * Only asOfDate has no default, so a caller can write loadBalanceSheet("…") and every other
     * filter is sent as null.
     */
    suspend fun loadBalanceSheet(
        asOfDate: String?,
        periodMode: String? = null,
        year: Int? = null,
        month: Int? = null,
        quarter: Int? = null,
        fromDate: String? = null,
        toDate: String? = null,
        section: String? = null
    ): Result<BalanceSheetResponse> {
        return safeApiCall(gson) {
            // Arguments are bound by parameter name, so reordering the parameters of
            // MobileApi.balanceSheet cannot silently swap values such as fromDate and toDate.
            mobileApi.balanceSheet(
                asOfDate = asOfDate,
                periodMode = periodMode,
                year = year,
                month = month,
                quarter = quarter,
                fromDate = fromDate,
                toDate = toDate,
                section = section
            )
        }
    }

    /**
     * fromDate and toDate must be supplied positionally but may be null; the other filters default
     * to null.
     */
    suspend fun loadIncomeStatement(
        fromDate: String?,
        toDate: String?,
        periodMode: String? = null,
        year: Int? = null,
        month: Int? = null,
        quarter: Int? = null,
        section: String? = null
    ): Result<IncomeStatementResponse> {
        return safeApiCall(gson) {
            mobileApi.incomeStatement(
                fromDate = fromDate,
                toDate = toDate,
                periodMode = periodMode,
                year = year,
                month = month,
                quarter = quarter,
                section = section
            )
        }
    }

    suspend fun loadLedgerMeta(): Result<LedgerMetaResponse> {
        return safeApiCall(gson) { mobileApi.ledgerMeta() }
    }

    /**
     * Both account ids default to null, and nothing here checks that they agree with
     * selectionType.
     */
    suspend fun loadLedger(
        selectionType: String?,
        fromDate: String?,
        toDate: String?,
        chartOfAccountId: Long? = null,
        subsidiaryAccountId: Long? = null
    ): Result<LedgerResponse> {
        return safeApiCall(gson) {
            mobileApi.ledger(
                selectionType = selectionType,
                fromDate = fromDate,
                toDate = toDate,
                chartOfAccountId = chartOfAccountId,
                subsidiaryAccountId = subsidiaryAccountId
            )
        }
    }
}
