/*
 * Builds the income statement screen and its PDF export. The screen holds its options, report,
 * error and company header as remembered state and reuses ReportOptionsCard and
 * resolveReportDateRange from the balance sheet. Its inline load action fills reportState, which
 * recomposes the list with summary, revenue, expense, totals and export items filtered by the
 * chosen section. The export path uses loadReportCompany for the company header and
 * openIncomeStatementPdf to lay out the text lines. Both run as suspend calls from the actions
 * item.
 */
package com.solravel.mobile.ui.features.reports

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.automirrored.filled.TrendingUp
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solravel.mobile.data.local.SessionPreferences
import com.solravel.mobile.data.remote.CompanySummary
import com.solravel.mobile.data.remote.IncomeStatementResponse
import com.solravel.mobile.data.remote.StatementGroup
import com.solravel.mobile.data.repository.ReportRepository
import java.time.LocalDate
import kotlinx.coroutines.launch

/**
 * Unlike the balance sheet, the load logic is written inline here, and errors use null rather than
 * a blank string.
 */
@Composable
fun IncomeStatementScreen(reportRepository: ReportRepository, session: SessionPreferences) {
    // Taken here, at composition, for the PDF export, which runs later outside composition.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val today = remember { LocalDate.now() }
    val periodOption = remember { mutableStateOf(BsPeriodOption.MONTH) }
    val reportYear = remember { mutableStateOf(today.year.toString()) }
    val reportMonth = remember { mutableStateOf(today.monthValue) }
    // Same mapping of months to quarters as the balance sheet: month 5 gives quarter 2.
    val reportQuarter = remember { mutableStateOf((today.monthValue - 1) / 3 + 1) }
    val customFromDate = remember { mutableStateOf(today.withDayOfMonth(1).toString()) }
    val toDate = remember { mutableStateOf(today.toString()) }
    val sectionOption = remember { mutableStateOf(IsSectionOption.FULL) }
    val reportState = remember { mutableStateOf<IncomeStatementResponse?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val isLoading = remember { mutableStateOf(false) }
    // Passed to the actions item. Being remembered here, it survives recompositions of that item.
    val ledgerCompany = remember { mutableStateOf<CompanySummary?>(null) }

    ReportScreenColumn {
        item { IncomeStatementHeroItem(reportState)(this) }
        item {
            // Gets the current values, not the states, plus setters that write them back. It uses
            // the "To date" label.
            ReportOptionsCard(
                periodOption.value, reportYear.value, reportMonth.value, reportQuarter.value, customFromDate.value, toDate.value, "To date",
                { periodOption.value = it }, { reportYear.value = it }, { reportMonth.value = it }, { reportQuarter.value = it },
                IncomeStatementCustomFromSetter(customFromDate), IncomeStatementToDateSetter(toDate),
                isLoading.value, "Load Income Statement",
                IsFilterCardOnLoad {
                    // The same steps as loadReport: set the loading flag, clear the error, resolve
                    // the dates, call the repository, then clear the flag.
                    scope.launch {
                        isLoading.value = true
                        error.value = null
                        val period = periodOption.value
                        val dates = resolveReportDateRange(period, reportYear.value, reportMonth.value, reportQuarter.value, customFromDate.value, toDate.value)
                        // fromDate is null for a CUSTOM range with a blank from date. The year,
                        // month and quarter follow the same per-period rules as the balance sheet
                        // load.
                        reportRepository.loadIncomeStatement(
                            fromDate = dates.fromDate,
                            toDate = dates.toDate,
                            periodMode = period.apiValue,
                            year = reportYear.value.trim().toIntOrNull()?.takeIf { period != BsPeriodOption.CUSTOM },
                            month = reportMonth.value.takeIf { period == BsPeriodOption.MONTH },
                            quarter = reportQuarter.value.takeIf { period == BsPeriodOption.QUARTER },
                            section = sectionOption.value.apiValue
                        )
                            .onSuccess { reportState.value = it }
                            .onFailure { error.value = it.message ?: "Unable to load the income statement." }
                        isLoading.value = false
                    }
                }
            ) {
                val sections = IsSectionOption.entries
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Keys are built from each section's apiValue. The { null } lookup gives every
                    // chip one shared content type.
                    items(sections.size, ItemKeyLookup({ it.apiValue }, sections), ItemContentTypeLookup({ null }, sections)) {
                        IsSectionItemContent(sections, sectionOption.value, { sectionOption.value = it }, 0)(this, it)
                    }
                }
            }
        }
        // A failed load sets the message but keeps the last report, so both can show together.
        error.value?.let { msg -> item { with(IncomeStatementMessageItem(msg)) { invoke() } } }
        reportState.value?.let { data ->
            item { with(IncomeStatementSummaryItem(data, session, sectionOption)) { invoke() } }
            // EXPENSES_ONLY hides the revenue card and REVENUE_ONLY hides the expenses card. FULL
            // shows both.
            if (sectionOption.value != IsSectionOption.EXPENSES_ONLY) item { with(IncomeStatementRevenueItem(data, session)) { invoke() } }
            if (sectionOption.value != IsSectionOption.REVENUE_ONLY) item { with(IncomeStatementExpensesItem(data, session)) { invoke() } }
            // The totals card shows for every section.
            item { IncomeStatementTotalsItem(data, session)(this) }
            // Gets the option states themselves rather than their values, together with the scope,
            // context and the ledgerCompany holder.
            item {
                with(
                    IncomeStatementActionsItem(
                        data, sectionOption, scope, reportRepository, context, session, periodOption, reportYear, reportMonth,
                        reportQuarter, customFromDate, toDate, ledgerCompany
                    )
                ) { invoke() }
            }
        }
    }
}

@Composable
internal fun IsHeroCard(report: IncomeStatementResponse?) {
    // After a load, the subtitle joins the period, the net result label and the amount from
    // toMoney, which gets no session currency code.
    ReportHeroCard(
        "Income Statement",
        report?.let { "${it.periodLabel} · ${it.netResultLabel} ${it.netProfitOrLoss.toMoney()}" } ?: "Revenue, expenses, and net result.",
        { Icon(Icons.AutoMirrored.Filled.TrendingUp, null, Modifier.padding(14.dp).size(26.dp), tint = Color.White) }
    )
}

@Composable
internal fun IsSummaryCard(data: IncomeStatementResponse, section: IsSectionOption, currencyCode: String) {
    ReportCard {
        Text("Summary", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium, color = TB_TEXT)
        if (section != IsSectionOption.EXPENSES_ONLY) ReportAmountLine("Total Revenue", data.totalRevenue.toBsMoney(currencyCode), BS_ASSET)
        if (section != IsSectionOption.REVENUE_ONLY) ReportAmountLine("Total Expenses", data.totalExpenses.toBsMoney(currencyCode), BS_LIABILITY)
    }
}

@Composable
internal fun IsTotalsCard(report: IncomeStatementResponse, currencyCode: String) {
    ReportCard {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            Column(Modifier.weight(1f)) {
                Text(report.netResultLabel, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium, color = TB_TEXT)
                Text("Revenue less expenses", color = TB_MUTED, style = MaterialTheme.typography.bodySmall)
            }
            // A zero net result counts as non-negative and gets BS_ASSET. Only a negative result
            // gets BS_LIABILITY.
            Surface(shape = RoundedCornerShape(999.dp), color = if (report.netProfitOrLoss >= 0) BS_ASSET else BS_LIABILITY) {
                IsTotalsCardContent(report, currencyCode)()
            }
        }
    }
}

@Composable
internal fun IsReportActionsCard(data: IncomeStatementResponse, selectedSection: IsSectionOption, onOpenPdf: () -> Unit) {
    ReportCard {
        Text("Export", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium, color = TB_TEXT)
        // The caption names the chosen section and the period the export will cover.
        Text("${selectedSection.label}, ${data.periodLabel}, with the company header.", color = TB_MUTED, style = MaterialTheme.typography.bodySmall)
        Button(onClick = onOpenPdf, modifier = Modifier.fillMaxWidth(), colors = ButtonDefaults.buttonColors(containerColor = BS_TEAL)) {
            Icon(Icons.Filled.PictureAsPdf, null, Modifier.padding(end = 8.dp))
            Text("Export PDF")
        }
    }
}

@Composable
internal fun IncomeStatementMessageContent(msg: String) {
    Text(msg, modifier = Modifier.padding(12.dp), color = BS_LIABILITY, style = MaterialTheme.typography.bodyMedium)
}

/**
 * The company header, read through the ledger of the first chart account for the range; null
 * when the server has no account or the call fails.
 */
internal suspend fun loadReportCompany(reportRepository: ReportRepository, fromDate: String, toDate: String): CompanySummary? {
    // A failed metadata call or an empty account list returns null at once, without calling the
    // ledger.
    val account = reportRepository.loadLedgerMeta().getOrNull()?.chartAccounts?.firstOrNull() ?: return null
    // Only the company field of the ledger reply is kept. A failed ledger call also gives null.
    return reportRepository.loadLedger("chart", fromDate, toDate, account.id).getOrNull()?.company
}

/**
 * Lays out the income statement as fixed-width text lines under the company header and hands them
 * to openReportPdf as "income-statement.pdf".
 */
internal suspend fun openIncomeStatementPdf(
    context: Context,
    session: SessionPreferences,
    data: IncomeStatementResponse,
    company: CompanySummary?,
    period: BsPeriodOption,
    section: IsSectionOption,
    dates: BsDateRange
) {
    // Every amount line joins label.pdfColumn(56) with amount.pdfAmount(18), so all amounts use
    // the same two widths.
    fun line(label: String, amount: Double) = label.pdfColumn(56) + amount.pdfAmount(18)
    // A section starts with a blank line and its title in capitals. Each group then adds its
    // indented title, its rows indented further and its own total, and the section total comes
    // last. One group with two rows gives 2 + 1 + 2 + 1 + 1 = 7 lines.
    fun part(title: String, groups: List<StatementGroup>, total: Double) = listOf("", title.uppercase()) +
        groups.flatMap { group ->
            listOf("  ${group.title}") + group.rows.map { line("    ${it.accountCode} ${it.accountName}", it.presentationAmount) } +
                line("  Total ${group.title}", group.total)
        } + line("Total $title", total)
    // A null from date is replaced by the to date, so the range reads "X to X". A blank currency
    // prints as PKR, as in toBsMoney. The sections follow the same rules as the screen, and the
    // net result comes last after a blank line.
    val lines = listOf(
        "${period.label}: ${dates.fromDate ?: dates.toDate} to ${dates.toDate}",
        "Section: ${section.label}",
        "Amounts in ${session.currencyCode.ifBlank { "PKR" }}"
    ) +
        (if (section != IsSectionOption.EXPENSES_ONLY) part("Revenue", data.revenueGroups, data.totalRevenue) else emptyList()) +
        (if (section != IsSectionOption.REVENUE_ONLY) part("Expenses", data.expenseGroups, data.totalExpenses) else emptyList()) +
        listOf("", line(data.netResultLabel, data.netProfitOrLoss))
    // The heading is the company header lines, then the title and the report's period label.
    openReportPdf(context, "income-statement.pdf", reportCompanyHeader(company, session) + listOf("Income Statement", data.periodLabel), lines)
}
