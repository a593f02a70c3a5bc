/*
 * Renders the action card for an income statement and exports the statement as a PDF from a
 * coroutine when the user asks for one. The tap handler reads the period and date states at that
 * moment and turns them into a date range. It then reuses the company held in ledgerCompany, or
 * loads and stores one, and passes the data, company, period, section and range to
 * openIncomeStatementPdf. Because ledgerCompany is shared mutable state, a company loaded here is
 * also seen by any other holder of that state.
 */
package com.solravel.mobile.ui.features.reports

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solravel.mobile.data.local.SessionPreferences
import com.solravel.mobile.data.remote.CompanySummary
import com.solravel.mobile.data.remote.IncomeStatementResponse
import com.solravel.mobile.data.repository.ReportRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Every selection arrives as MutableState rather than a plain value, so the PDF lambda reads the
 * choices current at the tap, not those from when the item was built.
 */
internal class IncomeStatementActionsItem(
    private val data: IncomeStatementResponse,
    private val sectionOption: MutableState<IsSectionOption>,
    private val scope: CoroutineScope,
    private val reportRepository: ReportRepository,
    private val context: Context,
    private val session: SessionPreferences,
    private val periodOption: MutableState<BsPeriodOption>,
    private val reportYear: MutableState<String>,
    private val reportMonth: MutableState<Int>,
    private val reportQuarter: MutableState<Int>,
    private val customFromDate: MutableState<String>,
    private val toDate: MutableState<String>,
    private val ledgerCompany: MutableState<CompanySummary?>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        IsReportActionsCard(
            data = data,
            selectedSection = sectionOption.value,
            onOpenPdf = {
                scope.launch {
                    val dates = resolveReportDateRange(
                        periodOption = periodOption.value,
                        reportYear = reportYear.value,
                        reportMonth = reportMonth.value,
                        reportQuarter = reportQuarter.value,
                        customFromDate = customFromDate.value,
                        toDate = toDate.value
                    )
                    // Load the company header once and keep it for later exports
                    val company = ledgerCompany.value ?: run {
                        // When the range has no start date, the end date serves as both bounds of
                        // the company lookup.
                        val startDate = dates.fromDate ?: dates.toDate
                        // A null result is not stored, so a failed lookup is tried again on the
                        // next tap. Until one succeeds, the PDF is opened with a null company.
                        loadReportCompany(reportRepository, startDate, dates.toDate)?.also {
                            ledgerCompany.value = it
                        }
                    }
                    openIncomeStatementPdf(
                        context = context,
                        session = session,
                        data = data,
                        company = company,
                        period = periodOption.value,
                        section = sectionOption.value,
                        dates = dates
                    )
                }
            }
        )
    }
}
