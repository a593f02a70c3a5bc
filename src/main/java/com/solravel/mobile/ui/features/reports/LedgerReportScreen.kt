package com.solravel.mobile.ui.features.reports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Book
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solravel.mobile.data.local.SessionPreferences
import com.solravel.mobile.data.remote.ChartAccountOption
import com.solravel.mobile.data.remote.LedgerEntryRow
import com.solravel.mobile.data.remote.LedgerResponse
import com.solravel.mobile.data.remote.SubsidiaryOption
import com.solravel.mobile.data.repository.ReportRepository

/** Grouped with two decimals, e.g. 1234.5 becomes "1,234.50"; the sign stays in front. */
internal fun Double.toMoney(): String = "%,.2f".format(this)

@Composable
fun LedgerReportScreen(reportRepository: ReportRepository, session: SessionPreferences) {
    val scope = rememberCoroutineScope()
    val chartAccounts = remember { mutableStateOf(emptyList<ChartAccountOption>()) }
    val subsidiaries = remember { mutableStateOf(emptyList<SubsidiaryOption>()) }
    val selectedChartId = remember { mutableStateOf<Long?>(null) }
    val selectedSubsidiaryId = remember { mutableStateOf<Long?>(null) }
    val fromDate = remember { mutableStateOf("") }
    val toDate = remember { mutableStateOf("") }
    val report = remember { mutableStateOf<LedgerResponse?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val isLoadingMeta = remember { mutableStateOf(true) }
    val isLoadingReport = remember { mutableStateOf(false) }

    LaunchedEffect(reportRepository) {
        reportRepository.loadLedgerMeta()
            .onSuccess {
                chartAccounts.value = it.chartAccounts
                subsidiaries.value = it.subsidiaries
            }
            .onFailure { error.value = it.message ?: "Unable to load ledger accounts." }
        isLoadingMeta.value = false
    }

    val selectedChart = chartAccounts.value.firstOrNull { it.id == selectedChartId.value }
    val availableSubsidiaries = subsidiaries.value.filter { it.chartAccountId == selectedChartId.value }
    val showSubsidiary = selectedChart?.supportsSubsidiary == true

    ReportScreenColumn {
        item { LedgerHeroItem(report, isLoadingMeta)(this) }
        item {
            with(
                LedgerReportItem(
                    selectedChart, selectedChartId, selectedSubsidiaryId, report, error, showSubsidiary, availableSubsidiaries,
                    chartAccounts, fromDate, toDate, scope, reportRepository, isLoadingReport
                )
            ) { Content() }
        }
        error.value?.let { message -> item { ReportErrorText(message) } }
        if (isLoadingReport.value) {
            item { CircularProgressIndicator(color = TB_TEAL, modifier = Modifier.padding(8.dp)) }
        }
        report.value?.let { LedgerEntriesItems(it.entries)(this) }
    }
}

@Composable
internal fun LedgerHeroCard(report: LedgerResponse?, isLoading: Boolean) {
    val subtitle = when {
        isLoading -> "Loading ledger accounts…"
        report == null -> "Pick an account and generate its ledger."
        else -> "${report.displayCode} - ${report.displayName} · ${report.fromDate} to ${report.toDate}"
    }
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        ReportHeroCard("Ledger Report", subtitle, { Icon(Icons.Filled.Book, null, Modifier.padding(14.dp).size(26.dp), tint = Color.White) })
        if (report != null) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                listOf(
                    "Opening" to report.openingBalanceSigned,
                    "Debit" to report.periodDebit,
                    "Credit" to report.periodCredit,
                    "Closing ${report.balanceSide}" to report.closingBalanceSigned
                ).forEach { (label, amount) ->
                    Surface(shape = RoundedCornerShape(16.dp), color = Color(0xF2FFFFFF), modifier = Modifier.weight(1f)) {
                        Column(Modifier.padding(10.dp)) {
                            Text(label, color = TB_MUTED, style = MaterialTheme.typography.labelSmall)
                            Text(amount.toMoney(), color = TB_TEXT, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelMedium)
                        }
                    }
                }
            }
        }
    }
}

/** One ledger entry: type tag, voucher, narration, the debit or credit, and the running balance. */
@Composable
internal fun LedgerTableRow(entry: LedgerEntryRow) {
    val entryAccent = if (entry.debit > 0.0) TB_TEAL else Color(0xFFB42318)
    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(18.dp), colors = CardDefaults.cardColors(containerColor = Color.White)) {
        Row(Modifier.padding(14.dp), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Surface(shape = RoundedCornerShape(8.dp), color = entryAccent) { VoucherTypeLabel(entry)() }
                    Text(entry.voucherNumber, color = TB_TEXT, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                }
                Text(
                    listOfNotNull(entry.voucherDate, entry.subsidiaryName, entry.referenceNo).joinToString(" · "),
                    color = TB_MUTED,
                    style = MaterialTheme.typography.bodySmall
                )
                (entry.narration ?: entry.voucherRemarks)?.let { Text(it, color = TB_TEXT, style = MaterialTheme.typography.bodySmall) }
            }
            Column(horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(
                    if (entry.debit > 0.0) "Dr ${entry.debit.toMoney()}" else "Cr ${entry.credit.toMoney()}",
                    color = entryAccent,
                    style = MaterialTheme.typography.bodyMedium
                )
                Surface(shape = RoundedCornerShape(999.dp), color = entryAccent.copy(alpha = 0.12f)) {
                    LedgerEntryCardBalance(entry, entryAccent)()
                }
            }
        }
    }
}

/**
 * A read-only field showing value; tapping it opens the options, and typing filters them by
 * their label.
 */
@Composable
internal fun <T> SearchableAccountDropdown(
    label: String,
    value: String,
    options: List<T>,
    optionLabel: (T) -> String,
    enabled: Boolean,
    onSelected: (T) -> Unit,
) {
    var expanded by remember { mutableStateOf(false) }
    var query by remember { mutableStateOf("") }
    ExposedDropdownMenuBox(expanded = expanded && enabled, onExpandedChange = { expanded = it; query = "" }) {
        OutlinedTextField(
            value = if (expanded) query else value,
            onValueChange = { query = it },
            label = { Text(label) },
            placeholder = { Text("Search") },
            enabled = enabled,
            singleLine = true,
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
            shape = RoundedCornerShape(14.dp),
            modifier = Modifier.menuAnchor(MenuAnchorType.PrimaryEditable, enabled).fillMaxWidth()
        )
        ExposedDropdownMenu(expanded = expanded && enabled, onDismissRequest = { expanded = false }) {
            options.filter { optionLabel(it).contains(query.trim(), ignoreCase = true) }.forEach { option ->
                DropdownMenuItem(
                    text = { Text(optionLabel(option)) },
                    onClick = {
                        onSelected(option)
                        expanded = false
                    }
                )
            }
        }
    }
}

/** A date typed as YYYY-MM-DD, the form the server reads. */
@Composable
internal fun NiceDateField(label: String, value: String, onValueChange: (String) -> Unit, modifier: Modifier = Modifier) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        placeholder = { Text("YYYY-MM-DD") },
        leadingIcon = { Icon(Icons.Filled.CalendarMonth, null, tint = TB_TEAL) },
        singleLine = true,
        shape = RoundedCornerShape(14.dp),
        modifier = modifier
    )
}
