/*
 * Renders the balance sheet filter card as one LazyColumn item, from state objects that its caller
 * owns and shares. Each composition reads the current filter values, pairs each value with a
 * callback that writes back into its own state object, and passes both to BsFilterCard. The card's
 * load action hands loadReport the coroutine scope, the repository and the state objects
 * themselves rather than their read values. That way loadReport works with the same isLoading,
 * error and report states that other items of the screen read.
 */
package com.solravel.mobile.ui.features.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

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
    /**
     * Lets an instance be called directly with the item scope; the result is the same as calling
     * invokeItem.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) = invokeItem(itemScope)

    @Composable
    fun invokeItem(
        itemScope: LazyItemScope
    ) {
        run {
            // These values are read during composition, so a write to any of these states
            // recomposes this item and sends fresh values to the card.
            val asOfDate = asOfDateState.value
            val customFromDate = customFromDateState.value
            val reportYear = reportYearState.value
            val reportMonth = reportMonthState.value
            val reportQuarter = reportQuarterState.value
            val periodOption = periodOptionState.value
            val sectionOption = sectionOptionState.value
            val isLoading = isLoadingState.value

            // Each change callback is remembered and only recreated when its state object changes,
            // so BsFilterCard keeps receiving the same callback instance.
            val onAsOfDateChange = remember(asOfDateState) { { value: String -> asOfDateState.value = value } }
            val onCustomFromDateChange = remember(customFromDateState) { { value: String -> customFromDateState.value = value } }
            val onReportYearChange = remember(reportYearState) { { value: String -> reportYearState.value = value } }
            val onReportMonthChange = remember(reportMonthState) { { value: Int -> reportMonthState.value = value } }
            val onReportQuarterChange = remember(reportQuarterState) { { value: Int -> reportQuarterState.value = value } }
            val onPeriodOptionChange = remember(periodOptionState) { { value: BsPeriodOption -> periodOptionState.value = value } }
            val onSectionOptionChange = remember(sectionOptionState) { { value: BsSectionOption -> sectionOptionState.value = value } }

            // The load lambda is not remembered, so it is rebuilt on every composition. Because it
            // passes state objects instead of the values read above, loadReport gets the objects
            // themselves at the moment the action fires, not a snapshot from the last composition.
            BsFilterCard(
                asOfDate,
                customFromDate,
                reportYear,
                reportMonth,
                reportQuarter,
                periodOption,
                sectionOption,
                isLoading,
                onAsOfDateChange,
                onCustomFromDateChange,
                onReportYearChange,
                onReportMonthChange,
                onReportQuarterChange,
                onPeriodOptionChange,
                onSectionOptionChange,
                { loadReport(scope, reportRepository, isLoadingState, errorState, periodOptionState, reportYearState, reportMonthState, reportQuarterState, customFromDateState, asOfDateState, sectionOptionState, reportState) }
            )
        }
    }
}
