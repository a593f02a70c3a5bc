/*
 * Builds a card of ledger options for a lazy list: a chart account picker, an optional subsidiary
 * picker, a date range and a button that requests the ledger. The card keeps no state of its own;
 * it reads and writes state holders passed in by the caller. Picking a chart account, or picking
 * or clearing a subsidiary, resets the shown report and error. The button's action is built from
 * the same holders. loadLedger checks the selection, launches the request on the given scope, and
 * writes back the result only if the selection and dates have not changed since the request began.
 */
package com.solravel.mobile.ui.features.reports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solravel.mobile.data.remote.ChartAccountOption
import com.solravel.mobile.data.remote.LedgerResponse
import com.solravel.mobile.data.remote.SubsidiaryOption
import com.solravel.mobile.data.repository.ReportRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * selectedChart, showSubsidiary and availableSubsidiaries are plain values fixed when the item is
 * built, so labels and the subsidiary section follow whatever the caller computed for that
 * composition. Every MutableState is shared with the caller and with loadLedger.
 */
internal class LedgerReportItem(
    private val selectedChart: ChartAccountOption?,
    private val selectedChartId: MutableState<Long?>,
    private val selectedSubsidiaryId: MutableState<Long?>,
    private val report: MutableState<LedgerResponse?>,
    private val error: MutableState<String?>,
    private val showSubsidiary: Boolean,
    private val availableSubsidiaries: List<SubsidiaryOption>,
    private val chartAccounts: MutableState<List<ChartAccountOption>>,
    private val fromDate: MutableState<String>,
    private val toDate: MutableState<String>,
    private val scope: CoroutineScope,
    private val reportRepository: ReportRepository,
    private val isLoadingReport: MutableState<Boolean>
) {
    @Composable
    public fun LazyItemScope.Content() {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(24.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color(0xF2FFFFFF),
            ),
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(
                    "Ledger Options",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                    color = TB_TEXT,
                )
                Text(
                    "Select a chart account. Subsidiary options appear when the account supports them.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = TB_MUTED,
                )
                // The picker is disabled while chartAccounts is empty. Choosing an account sets
                // the subsidiary back to null, so a subsidiary id chosen under one account is not
                // sent with another. The report and error are also cleared, so no ledger from the
                // earlier choice stays on screen.
                SearchableAccountDropdown(
                    label = "Chart account",
                    value = selectedChart?.let { "${it.accountCode} - ${it.accountName}" } ?: "Select chart account",
                    options = chartAccounts.value,
                    optionLabel = { "${it.accountCode} - ${it.accountName}" },
                    enabled = chartAccounts.value.isNotEmpty(),
                    onSelected = { selected ->
                        selectedChartId.value = selected.id
                        selectedSubsidiaryId.value = null
                        report.value = null
                        error.value = null
                    },
                )
                if (showSubsidiary) {
                    // The label falls back to "All subsidiaries" when no subsidiary is selected or
                    // when the selected id is not in availableSubsidiaries. For example, id 7 with
                    // options 3 and 4 gives that label.
                    SearchableAccountDropdown(
                        label = "Subsidiary account",
                        value = availableSubsidiaries.firstOrNull { it.id == selectedSubsidiaryId.value }
                            ?.let { "${it.subsidiaryCode} - ${it.subsidiaryName}" }
                            ?: "All subsidiaries",
                        options = availableSubsidiaries,
                        optionLabel = { "${it.subsidiaryCode} - ${it.subsidiaryName}" },
                        enabled = availableSubsidiaries.isNotEmpty(),
                        onSelected = { selected ->
                            selectedSubsidiaryId.value = selected.id
                            report.value = null
                            error.value = null
                        },
                    )
                    // Shown only while a subsidiary is chosen. Resetting it to null makes the next
                    // request a chart-level one.
                    if (selectedSubsidiaryId.value != null) {
                        TextButton(
                            onClick = {
                                selectedSubsidiaryId.value = null
                                report.value = null
                                error.value = null
                            },
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            Text("All subsidiaries")
                        }
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    // Dates are free text. A blank value is left out of the request rather than
                    // sent as an empty string.
                    NiceDateField(
                        label = "From date",
                        value = fromDate.value,
                        onValueChange = { fromDate.value = it },
                        modifier = Modifier.weight(1f),
                    )
                    NiceDateField(
                        label = "To date",
                        value = toDate.value,
                        onValueChange = { toDate.value = it },
                        modifier = Modifier.weight(1f),
                    )
                }
                Button(
                    onClick = LedgerLoadAction(showSubsidiary, scope, selectedChartId, chartAccounts, selectedSubsidiaryId, error, reportRepository, isLoadingReport, fromDate, toDate, report),
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text("Generate Ledger Report")
                }
            }
        }
    }
}

/**
 * The Generate button's load, run through LedgerLoadAction. The state holders are read when it
 * runs, so the current selection and dates are used.
 */
internal fun loadLedger(
    showSubsidiary: Boolean,
    scope: CoroutineScope,
    selectedChartId: MutableState<Long?>,
    chartAccounts: MutableState<List<ChartAccountOption>>,
    selectedSubsidiaryId: MutableState<Long?>,
    error: MutableState<String?>,
    reportRepository: ReportRepository,
    isLoadingReport: MutableState<Boolean>,
    fromDate: MutableState<String>,
    toDate: MutableState<String>,
    report: MutableState<LedgerResponse?>,
) {
    // The chart id is read once here and that value is sent. A change made afterwards is caught by
    // the request check below.
    val chartId = selectedChartId.value
    if (chartId == null) {
        error.value = "Please select a chart account."
        return
    }
    // A subsidiary is required only when the account is subsidiaryControlled and the picker is
    // shown. If the chart id is not in chartAccounts, firstOrNull gives null, the comparison with
    // true fails, and the request goes ahead without one.
    if (chartAccounts.value.firstOrNull { it.id == chartId }?.subsidiaryControlled == true &&
        showSubsidiary &&
        selectedSubsidiaryId.value == null
    ) {
        error.value = "Please select a subsidiary account."
        return
    }
    // The selection and dates a request is made for. A reply that comes back after any of them
    // changed belongs to an earlier selection, so neither its ledger nor its error is shown.
    val requested = { listOf(selectedChartId.value, selectedSubsidiaryId.value.takeIf { showSubsidiary }, fromDate.value, toDate.value) }
    // The snapshot is compared with a fresh list by equality. Say the request is made for chart 5,
    // subsidiary 9 and two dates. If the user switches to subsidiary 12 before the reply, the
    // lists differ and both result and error are dropped. When showSubsidiary is false, that slot
    // is always null, so a hidden subsidiary change does not discard anything.
    val request = requested()
    scope.launch {
        try {
            // The loading flag and error reset happen inside the coroutine, on the scope's
            // dispatcher.
            isLoadingReport.value = true
            error.value = null
            // The subsidiary id is sent only while the subsidiary dropdown is
            // shown. A leftover selection from a hidden dropdown is never
            // passed to loadLedger.
            val subsidiaryId =
                if (showSubsidiary) selectedSubsidiaryId.value else null
            // selectionType is "subsidiary" only when a subsidiary id is actually sent. getOrThrow
            // turns a failed Result into an exception handled by the catch below.
            val ledger = reportRepository.loadLedger(
                selectionType = if (subsidiaryId != null) "subsidiary" else "chart",
                chartOfAccountId = chartId,
                subsidiaryAccountId = subsidiaryId,
                fromDate = fromDate.value.takeIf { it.isNotBlank() },
                toDate = toDate.value.takeIf { it.isNotBlank() },
            ).getOrThrow()
            if (requested() == request) report.value = ledger
        } catch (exception: Exception) {
            // A failure with a null message shows the fixed fallback text instead.
            if (requested() == request) error.value = exception.message ?: "Unable to load ledger report."
        } finally {
            // The flag is cleared whether the reply was used, dropped as stale, or failed.
            isLoadingReport.value = false
        }
    }
}
