package com.solravel.mobile.ui.features.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer

import com.solravel.mobile.data.remote.BalanceSheetResponse
import com.solravel.mobile.data.repository.ReportRepository

import kotlinx.coroutines.CoroutineScope

/** Balance sheet screen: LazyColumn item that shows the filter card and triggers report loading. */
internal class BalanceSheetFilterItem(
    private val asOfDateState: MutableState<String>,
    private val customFromDateState: MutableState<String>,
    private val reportYearState: MutableState<String>,
    private val reportMonthState: MutableState<Int>,
    private val reportQuarterState: MutableState<Int>,
    private val periodOptionState: MutableState<BsPeriodOption>,
    private val sectionOptionState: MutableState<BsSectionOption>,
    private val isLoadingState: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val reportRepository: ReportRepository,
    private val errorState: MutableState<String>,
    private val reportState: MutableState<BalanceSheetResponse?>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) = invokeItem(itemScope)

    /**
     * rememberedValue() returns Any?, so the casts at the BsFilterCard call rely on each slot only
     * ever holding the lambda stored at its own position.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun invokeItem(
        itemScope: LazyItemScope
    ) {
        val composer = currentComposer
        run {
            // Reading every value up front ties this item to all eight states. A change to any of
            // them recomposes the whole filter card.
            val asOfDate = asOfDateState.value
            val customFromDate = customFromDateState.value
            val reportYear = reportYearState.value
            val reportMonth = reportMonthState.value
            val reportQuarter = reportQuarterState.value
            val periodOption = periodOptionState.value
            val sectionOption = sectionOptionState.value
            val isLoading = isLoadingState.value

            // Each change callback is remembered and only recreated when its state object changes.
            // changed() records the argument as well as comparing it, so it has to run on every
            // pass through this item.
            val asOfDateChanged = composer.changed(asOfDateState)
            var onAsOfDateChange = composer.rememberedValue()
            // Composer.Empty means the slot has never been filled, as on first composition.
            // Otherwise a new lambda is built only when a different state object arrives, so
            // BsFilterCard keeps receiving the same callback instance.
            if (asOfDateChanged || onAsOfDateChange === Composer.Empty) {
                onAsOfDateChange = { value: String -> asOfDateState.value = value }
                composer.updateRememberedValue(onAsOfDateChange)
            }
            val customFromDateChanged = composer.changed(customFromDateState)
            var onCustomFromDateChange = composer.rememberedValue()
            if (customFromDateChanged || onCustomFromDateChange === Composer.Empty) {
                onCustomFromDateChange = { value: String -> customFromDateState.value = value }
                composer.updateRememberedValue(onCustomFromDateChange)
            }
            val reportYearChanged = composer.changed(reportYearState)
            var onReportYearChange = composer.rememberedValue()
            if (reportYearChanged || onReportYearChange === Composer.Empty) {
                onReportYearChange = { value: String -> reportYearState.value = value }
                composer.updateRememberedValue(onReportYearChange)
            }
            val reportMonthChanged = composer.changed(reportMonthState)
            var onReportMonthChange = composer.rememberedValue()
            if (reportMonthChanged || onReportMonthChange === Composer.Empty) {
                onReportMonthChange = { value: Int -> reportMonthState.value = value }
                composer.updateRememberedValue(onReportMonthChange)
            }
            val reportQuarterChanged = composer.changed(reportQuarterState)
            var onReportQuarterChange = composer.rememberedValue()
            if (reportQuarterChanged || onReportQuarterChange === Composer.Empty) {
                onReportQuarterChange = { value: Int -> reportQuarterState.value = value }
                composer.updateRememberedValue(onReportQuarterChange)
            }
            val periodOptionChanged = composer.changed(periodOptionState)
            var onPeriodOptionChange = composer.rememberedValue()
            if (periodOptionChanged || onPeriodOptionChange === Composer.Empty) {
                onPeriodOptionChange = { value: BsPeriodOption -> periodOptionState.value = value }
                composer.updateRememberedValue(onPeriodOptionChange)
            }
            val sectionOptionChanged = composer.changed(sectionOptionState)
            var onSectionOptionChange = composer.rememberedValue()
            if (sectionOptionChanged || onSectionOptionChange === Composer.Empty) {
                onSectionOptionChange = { value: BsSectionOption -> sectionOptionState.value = value }
                composer.updateRememberedValue(onSectionOptionChange)
            }
            // The load callback is built anew on each pass. It takes the state holders, not the
            // values read above, so loadReport sees whatever is current when it runs.
            BsFilterCard(
                asOfDate,
                customFromDate,
                reportYear,
                reportMonth,
                reportQuarter,
                periodOption,
                sectionOption,
                isLoading,
                onAsOfDateChange as (String) -> Unit,
                onCustomFromDateChange as (String) -> Unit,
                onReportYearChange as (String) -> Unit,
                onReportMonthChange as (Int) -> Unit,
                onReportQuarterChange as (Int) -> Unit,
                onPeriodOptionChange as (BsPeriodOption) -> Unit,
                onSectionOptionChange as (BsSectionOption) -> Unit,
                { loadReport(scope, reportRepository, isLoadingState, errorState, periodOptionState, reportYearState, reportMonthState, reportQuarterState, customFromDateState, asOfDateState, sectionOptionState, reportState) }
            )
        }
    }
}
