/*
 * Builds the balance sheet screen and the report pieces it shares with the income statement.
 * BalanceSheetScreen keeps every option, loading flag, error and report as remembered state. The
 * filter item's load action leads to loadReport, which turns the options into a date range through
 * resolveReportDateRange, calls the repository on the screen's coroutine scope and writes the
 * outcome back into that state. Writing that state recomposes the list, which then shows the
 * summary, section and totals cards the chosen section allows. ReportOptionsCard, BsChoiceChip,
 * ReportAmountLine, toBsMoney, REPORT_MONTHS and the accent colours are shared with the income
 * statement.
 */
package com.solravel.mobile.ui.features.reports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.solravel.mobile.data.local.SessionPreferences
import com.solravel.mobile.data.remote.BalanceSheetResponse
import com.solravel.mobile.data.remote.StatementGroup
import com.solravel.mobile.data.repository.ReportRepository
import java.time.LocalDate
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The shared accent colours. Besides asset and liability amounts, BS_ASSET marks a balanced totals
 * pill and a non-negative net result, and BS_LIABILITY marks the opposite case.
 */
internal val BS_ASSET = Color(0xFF2C7A57)
internal val BS_LIABILITY = Color(0xFFB42318)
internal val BS_TEAL = Color(0xFF1F5F78)

/**
 * Twelve names in calendar order. ReportOptionsCard builds the month chip list from their indices,
 * 0 to 11, while reportMonth holds LocalDate month values from 1 to 12.
 */
internal val REPORT_MONTHS = listOf(
    "January", "February", "March", "April", "May", "June",
    "July", "August", "September", "October", "November", "December"
)

/**
 * Same form as the dashboard's amounts: "PKR 1,234.50" when no currency code is set. Held as a
 * value of extension function type, so both amount.toBsMoney(code) and toBsMoney(amount, code) work.
 */
internal val toBsMoney: Double.(String) -> String = { currencyCode -> "${currencyCode.ifBlank { "PKR" }} ${"%,.2f".format(this)}" }

/**
 * All screen state is remembered here and handed down as MutableState holders. The filter item and
 * loadReport write to those holders, and the list below recomposes from what they hold.
 */
@Composable
fun BalanceSheetScreen(reportRepository: ReportRepository, session: SessionPreferences) {
    // The scope belongs to this composition, so a load still running is cancelled when the screen
    // leaves.
    val scope = rememberCoroutineScope()
    // Read once, so every default below comes from the same day.
    val today = remember { LocalDate.now() }
    val asOfDateState = remember { mutableStateOf(today.toString()) }
    // The custom range starts by default on the 1st of the current month and ends today.
    val customFromDateState = remember { mutableStateOf(today.withDayOfMonth(1).toString()) }
    val reportYearState = remember { mutableStateOf(today.year.toString()) }
    // One-based month number, as LocalDate.of in resolveReportDateRange expects.
    val reportMonthState = remember { mutableStateOf(today.monthValue) }
    // Maps the month to its quarter: months 1 to 3 give 1, month 5 gives (5 - 1) / 3 + 1 = 2, and
    // month 12 gives 4.
    val reportQuarterState = remember { mutableStateOf((today.monthValue - 1) / 3 + 1) }
    val periodOptionState = remember { mutableStateOf(BsPeriodOption.MONTH) }
    val sectionOptionState = remember { mutableStateOf(BsSectionOption.FULL) }
    // Error text uses a blank string to mean no error, and the report stays null until the first
    // successful load.
    val isLoadingState = remember { mutableStateOf(false) }
    val errorState = remember { mutableStateOf("") }
    val reportState = remember { mutableStateOf<BalanceSheetResponse?>(null) }

    ReportScreenColumn {
        item { BalanceSheetHeroItem(reportState)(this) }
        item {
            // Gets every option state plus the scope, repository, error and report states, the
            // same set loadReport takes.
            BalanceSheetFilterItem(
                asOfDateState, customFromDateState, reportYearState, reportMonthState, reportQuarterState, periodOptionState,
                sectionOptionState, isLoadingState, scope, reportRepository, errorState, reportState
            )(this)
        }
        // loadReport clears errorState when a load starts, so an old message disappears as soon as
        // the user loads again.
        if (errorState.value.isNotBlank()) item { ReportErrorText(errorState.value) }
        // Nothing below the filters shows until a load succeeds. A failed load leaves the previous
        // report in place, so the error text and the old report show together.
        reportState.value?.let { data ->
            val section = sectionOptionState.value
            item { BalanceSheetSummaryItem(data, session, sectionOptionState)(this) }
            // Every section other than LIABILITY_EQUITY, FULL included, shows the assets card.
            if (section != BsSectionOption.LIABILITY_EQUITY) item { BalanceSheetAssetsItem(data, session)(this) }
            // Liabilities and equity are shown or hidden together, always in that order.
            if (section != BsSectionOption.ASSETS_ONLY) {
                item { BalanceSheetLiabilitiesItem(data, session)(this) }
                item { BalanceSheetEquityItem(data, session)(this) }
            }
            // Totals show for every section, so the balance check stays visible even with some
            // sections hidden.
            item { BalanceSheetTotalsItem(data, session)(this) }
        }
    }
}

/**
 * The date range of a period: the whole month, quarter or year of reportYear (the current year
 * when it is not a number), or the custom dates, where a blank from date gives null.
 */
internal fun resolveReportDateRange(
    periodOption: BsPeriodOption,
    reportYear: String,
    reportMonth: Int,
    reportQuarter: Int,
    customFromDate: String,
    toDate: String
): BsDateRange {
    // The year text is trimmed first, so a padded number still parses. Blank or non-numeric text
    // falls back to the current year.
    val year = reportYear.trim().toIntOrNull() ?: LocalDate.now().year
    // Each fixed period becomes a first day plus a count of months. The end of the range is worked
    // out from that pair below.
    val (start, months) = when (periodOption) {
        // reportMonth must be 1 to 12 here; otherwise LocalDate.of throws a DateTimeException.
        BsPeriodOption.MONTH -> LocalDate.of(year, reportMonth, 1) to 1L
        // Quarter q starts in month q * 3 - 2: q = 1 gives month 1, q = 2 month 4, q = 3 month 7
        // and q = 4 month 10.
        BsPeriodOption.QUARTER -> LocalDate.of(year, reportQuarter * 3 - 2, 1) to 3L
        BsPeriodOption.YEAR -> LocalDate.of(year, 1, 1) to 12L
        // CUSTOM returns early and ignores the year, month and quarter. The to date is only
        // trimmed, with no check that it parses.
        BsPeriodOption.CUSTOM -> return BsDateRange(customFromDate.trim().ifBlank { null }, toDate.trim())
    }
    // The end is the start plus the month count, less one day. Quarter 2 starts on the 1st of
    // month 4, plus three months reaches the 1st of month 7, and one day back is the last day of
    // month 6. plusMonths handles month lengths and leap years. Both dates come out in ISO form,
    // year-month-day.
    return BsDateRange(start.toString(), start.plusMonths(months).minusDays(1).toString())
}

/** Loads the balance sheet for the current options; a failure keeps the last report. */
internal fun loadReport(
    scope: CoroutineScope,
    reportRepository: ReportRepository,
    isLoadingState: MutableState<Boolean>,
    errorState: MutableState<String>,
    periodOptionState: MutableState<BsPeriodOption>,
    reportYearState: MutableState<String>,
    reportMonthState: MutableState<Int>,
    reportQuarterState: MutableState<Int>,
    customFromDateState: MutableState<String>,
    asOfDateState: MutableState<String>,
    sectionOptionState: MutableState<BsSectionOption>,
    reportState: MutableState<BalanceSheetResponse?>
) {
    // The option states are read inside the coroutine, so the values in place when it starts are
    // the ones sent.
    scope.launch {
        // isLoading disables the load button in ReportOptionsCard until this load finishes.
        isLoadingState.value = true
        errorState.value = ""
        // The period is read once, so the date range and the period parameters below always agree.
        val period = periodOptionState.value
        val dates = resolveReportDateRange(
            period, reportYearState.value, reportMonthState.value, reportQuarterState.value, customFromDateState.value, asOfDateState.value
        )
        // Only the fields of the chosen period are sent: year for every period except CUSTOM,
        // month only for MONTH, and quarter only for QUARTER. A year that will not parse is sent
        // as null. A QUARTER load for quarter 3 sends month null, quarter 3 and a fromDate on the
        // 1st of month 7. The to date goes as both asOfDate and toDate.
        reportRepository.loadBalanceSheet(
            asOfDate = dates.toDate,
            periodMode = period.apiValue,
            year = reportYearState.value.trim().toIntOrNull()?.takeIf { period != BsPeriodOption.CUSTOM },
            month = reportMonthState.value.takeIf { period == BsPeriodOption.MONTH },
            quarter = reportQuarterState.value.takeIf { period == BsPeriodOption.QUARTER },
            fromDate = dates.fromDate,
            toDate = dates.toDate,
            section = sectionOptionState.value.apiValue
        )
            .onSuccess { reportState.value = it }
            .onFailure { errorState.value = it.message ?: "Unable to load the balance sheet." }
        // The loading flag clears after either outcome. On failure reportState keeps its previous
        // value.
        isLoadingState.value = false
    }
}

/**
 * The balance sheet's options card. It passes the "As of date" label and the balance sheet load
 * label to ReportOptionsCard, wraps onLoad in BsFilterCardLoad, and supplies the section chips as
 * the trailing slot.
 */
@Composable
internal fun BsFilterCard(
    asOfDate: String,
    customFromDate: String,
    reportYear: String,
    reportMonth: Int,
    reportQuarter: Int,
    periodOption: BsPeriodOption,
    sectionOption: BsSectionOption,
    isLoading: Boolean,
    onAsOfDateChange: (String) -> Unit,
    onCustomFromDateChange: (String) -> Unit,
    onReportYearChange: (String) -> Unit,
    onReportMonthChange: (Int) -> Unit,
    onReportQuarterChange: (Int) -> Unit,
    onPeriodOptionChange: (BsPeriodOption) -> Unit,
    onSectionOptionChange: (BsSectionOption) -> Unit,
    onLoad: () -> Unit
) {
    ReportOptionsCard(
        periodOption, reportYear, reportMonth, reportQuarter, customFromDate, asOfDate, "As of date",
        onPeriodOptionChange, onReportYearChange, onReportMonthChange, onReportQuarterChange, onCustomFromDateChange, onAsOfDateChange,
        isLoading, "Load Balance Sheet", BsFilterCardLoad(onLoad)
    ) {
        // The chips appear in the order BsSectionOption declares its entries.
        val sections = BsSectionOption.entries
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Keys are built from each section's apiValue and the entries list.
            // BsSectionNullContentType gives every chip the same null content type.
            items(sections.size, BsSectionKeyOf({ (it as BsSectionOption).apiValue }, sections), BsSectionContentTypeOf(BsSectionNullContentType, sections)) {
                BsSectionItem(sections, sectionOption, onSectionOptionChange)(this, it)
            }
        }
    }
}

/**
 * The options shared by the balance sheet and the income statement: period chips, the year with
 * month or quarter chips, or the custom dates, then the caller's section chips and the load button.
 */
@Composable
internal fun ReportOptionsCard(
    periodOption: BsPeriodOption,
    reportYear: String,
    reportMonth: Int,
    reportQuarter: Int,
    customFromDate: String,
    toDate: String,
    toDateLabel: String,
    onPeriodOptionChange: (BsPeriodOption) -> Unit,
    onReportYearChange: (String) -> Unit,
    onReportMonthChange: (Int) -> Unit,
    onReportQuarterChange: (Int) -> Unit,
    onCustomFromDateChange: (String) -> Unit,
    onToDateChange: (String) -> Unit,
    isLoading: Boolean,
    loadLabel: String,
    onLoad: () -> Unit,
    sectionChips: @Composable () -> Unit
) {
    ReportCard {
        Text("Report Options", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium, color = TB_TEXT)
        val periods = BsPeriodOption.entries
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The period chips get only a content type and no key, so they are told apart by
            // index.
            items(periods.size, contentType = BsPeriodItemContentType(BsPeriodNullContentType, periods)) {
                BsPeriodItem(periods, periodOption, onPeriodOptionChange)(this, it)
            }
        }
        // CUSTOM replaces the year field with the two date fields, since resolveReportDateRange
        // ignores the year for CUSTOM.
        if (periodOption == BsPeriodOption.CUSTOM) {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                NiceDateField(label = "From date", value = customFromDate, onValueChange = onCustomFromDateChange, modifier = Modifier.weight(1f))
                NiceDateField(label = toDateLabel, value = toDate, onValueChange = onToDateChange, modifier = Modifier.weight(1f))
            }
        } else {
            // The number keyboard is only a hint, so letters can still be typed. Such text later
            // falls back to the current year.
            OutlinedTextField(
                value = reportYear,
                onValueChange = onReportYearChange,
                label = { Text("Year") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                shape = RoundedCornerShape(14.dp),
                modifier = Modifier.fillMaxWidth()
            )
        }
        // The month chips show only for MONTH and the quarter chips only for QUARTER. YEAR shows
        // the year field alone.
        if (periodOption == BsPeriodOption.MONTH) {
            val months = REPORT_MONTHS.indices.toList()
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(months.size, contentType = BsMonthItemContentType(BsMonthNullContentType, months)) {
                    BsMonthItemContent(months, reportMonth, onReportMonthChange)(this, it)
                }
            }
        }
        if (periodOption == BsPeriodOption.QUARTER) {
            val quarters = listOf(1, 2, 3, 4)
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each quarter chip's key is built from the quarter number itself, 1 to 4.
                items(quarters.size, BsQuarterKeyOf({ it as Int }, quarters), BsQuarterContentTypeOf(BsQuarterNullContentType, quarters)) {
                    BsQuarterItem(quarters, reportQuarter, onReportQuarterChange)(this, it)
                }
            }
        }
        Text("Section", color = TB_MUTED, style = MaterialTheme.typography.labelLarge)
        sectionChips()
        // The button stays disabled while loading, so a second tap cannot start another load
        // alongside the first.
        Button(
            onClick = onLoad,
            enabled = !isLoading,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = BS_TEAL)
        ) {
            Text(if (isLoading) "Loading…" else loadLabel)
        }
    }
}

/**
 * The 999.dp corner radius is larger than any chip height, so both ends come out fully round. A
 * selected chip is filled with BS_TEAL and has a white label.
 */
@Composable
internal fun BsChoiceChip(label: String, selected: Boolean, onClick: () -> Unit) {
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(label) },
        shape = RoundedCornerShape(999.dp),
        colors = FilterChipDefaults.filterChipColors(selectedContainerColor = BS_TEAL, selectedLabelColor = Color.White)
    )
}

/**
 * Until a report loads, the subtitle shows fixed descriptive text. After that it shows the
 * report's periodLabel.
 */
@Composable
internal fun BsHeroCard(report: BalanceSheetResponse?) {
    ReportHeroCard(
        "Balance Sheet",
        report?.periodLabel ?: "Assets, liabilities, equity, and earnings.",
        { Icon(Icons.Filled.AccountBalance, null, Modifier.padding(14.dp).size(26.dp), tint = Color.White) }
    )
}

/**
 * Follows the same section rules as the screen. The current earnings line, under the server's own
 * label, shows only together with liabilities and equity.
 */
@Composable
internal fun BsSummaryCard(data: BalanceSheetResponse, section: BsSectionOption, currencyCode: String) {
    ReportCard {
        Text("Summary", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium, color = TB_TEXT)
        if (section != BsSectionOption.LIABILITY_EQUITY) ReportAmountLine("Total Assets", data.totalAssets.toBsMoney(currencyCode), BS_ASSET)
        if (section != BsSectionOption.ASSETS_ONLY) {
            ReportAmountLine("Total Liabilities", data.totalLiabilities.toBsMoney(currencyCode), BS_LIABILITY)
            ReportAmountLine("Total Equity", data.totalEquity.toBsMoney(currencyCode), BS_TEAL)
            ReportAmountLine(data.currentEarningsLabel, data.currentEarnings.toBsMoney(currencyCode), BS_TEAL)
        }
    }
}

/** A statement section: each group with its account rows and total, then the section total. */
@Composable
internal fun BsStatementGroupCard(title: String, groups: List<StatementGroup>, accent: Color, currencyCode: String) {
    ReportCard {
        // The header total is the sum of the group totals as received, so an empty list shows 0.00
        // above the empty note.
        ReportAmountLine(title, groups.sumOf { it.total }.toBsMoney(currencyCode), accent, bold = true)
        if (groups.isEmpty()) Text("No accounts in this section.", color = TB_MUTED, style = MaterialTheme.typography.bodySmall)
        groups.forEach { group ->
            Surface(shape = RoundedCornerShape(16.dp), color = accent.copy(alpha = 0.06f), modifier = Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(group.title, color = accent, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
                    // Each row shows "code - name" with its presentationAmount. The group's own
                    // total follows, in bold.
                    group.rows.forEach { row ->
                        ReportAmountLine("${row.accountCode} - ${row.accountName}", row.presentationAmount.toBsMoney(currencyCode), TB_TEXT)
                    }
                    ReportAmountLine("Total ${group.title}", group.total.toBsMoney(currencyCode), accent, bold = true)
                }
            }
        }
    }
}

/**
 * Worked case: 1000.00 against 1000.004 differs by 0.004 and counts as balanced, while a
 * difference of 0.01 does not.
 */
@Composable
internal fun BsTotalsCard(report: BalanceSheetResponse, currencyCode: String) {
    // Amounts arrive rounded to cents, so anything under half a cent counts as balanced.
    val balanced = abs(report.totalAssets - report.totalLiabilitiesAndEquity) < 0.005
    ReportCard {
        ReportAmountLine("Total Assets", report.totalAssets.toBsMoney(currencyCode), BS_ASSET, bold = true)
        ReportAmountLine("Total Liabilities & Equity", report.totalLiabilitiesAndEquity.toBsMoney(currencyCode), BS_LIABILITY, bold = true)
        // The pill is BS_ASSET when the totals balance and BS_LIABILITY otherwise. Its text comes
        // from BsTotalsCardLabel.
        Surface(shape = RoundedCornerShape(999.dp), color = if (balanced) BS_ASSET else BS_LIABILITY) {
            BsTotalsCardLabel(balanced, report, currencyCode)()
        }
    }
}

/** A label on the left and its amount on the right, in the given colour. */
@Composable
internal fun ReportAmountLine(label: String, amount: String, color: Color, bold: Boolean = false) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
        // The weighted label takes the leftover width and wraps, so the amount always keeps its
        // full width at the right. An amount that is not bold still shows SemiBold.
        Text(label, color = TB_TEXT, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f), fontWeight = if (bold) FontWeight.Bold else null)
        Text(amount, color = color, style = MaterialTheme.typography.bodyMedium, fontWeight = if (bold) FontWeight.Bold else FontWeight.SemiBold)
    }
}
