/*
 * Wraps loadLedger as a no-argument callback for places that expect a plain () -> Unit. The flag,
 * scope and repository are fixed when the object is built. The MutableState holders are the same
 * ones the screen uses, so loadLedger sees whatever selection and dates they hold at the moment of
 * the call.
 */
package com.solravel.mobile.ui.features.reports

import androidx.compose.runtime.MutableState
import com.solravel.mobile.data.remote.ChartAccountOption
import com.solravel.mobile.data.remote.LedgerResponse
import com.solravel.mobile.data.repository.ReportRepository
import kotlinx.coroutines.CoroutineScope

internal class LedgerLoadAction(
    private val showSubsidiary: Boolean,
    private val scope: CoroutineScope,
    private val selectedChartId: MutableState<Long?>,
    private val chartAccounts: MutableState<List<ChartAccountOption>>,
    private val selectedSubsidiaryId: MutableState<Long?>,
    private val error: MutableState<String?>,
    private val reportRepository: ReportRepository,
    private val isLoadingReport: MutableState<Boolean>,
    private val fromDate: MutableState<String>,
    private val toDate: MutableState<String>,
    private val report: MutableState<LedgerResponse?>,
) : () -> Unit {
    override operator fun invoke() {
        // Arguments are positional, so their order must match loadLedger's parameters; swapping
        // two same-typed states such as fromDate and toDate would still compile.
        loadLedger(
            showSubsidiary,
            scope,
            selectedChartId,
            chartAccounts,
            selectedSubsidiaryId,
            error,
            reportRepository,
            isLoadingReport,
            fromDate,
            toDate,
            report,
        )
    }
}
