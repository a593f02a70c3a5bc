package com.solravel.mobile.ui.features.reports

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solravel.mobile.data.local.SessionPreferences
import com.solravel.mobile.data.remote.TrialBalanceResponse
import com.solravel.mobile.data.remote.TrialBalanceRow
import com.solravel.mobile.data.remote.TrialBalanceTotals
import com.solravel.mobile.data.repository.ReportRepository
import java.time.LocalDate
import kotlinx.coroutines.launch

internal val TB_TEAL = Color(0xFF1F5F78)
internal val TB_TEXT = Color(0xFF173746)
internal val TB_MUTED = Color(0xFF6D818C)

@Composable
fun TrialBalanceScreen(reportRepository: ReportRepository, session: SessionPreferences) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var fromDate by remember { mutableStateOf(LocalDate.now().withDayOfMonth(1).toString()) }
    var toDate by remember { mutableStateOf(LocalDate.now().toString()) }
    var report by remember { mutableStateOf<TrialBalanceResponse?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    var isLoading by remember { mutableStateOf(false) }

    ReportScreenColumn {
        item {
            ReportHeroCard("Trial Balance", report?.periodLabel ?: "Opening, running, and closing balances.", ComposableSingletonsTrialBalanceScreen.heroIcon) {
                // The export works on the loaded report only, so the button stays disabled until
                // one is loaded.
                IconButton(
                    onClick = { report?.let { scope.launch { exportTrialBalancePdf(context, session, it) } } },
                    enabled = report != null,
                    content = ComposableSingletonsTrialBalanceScreen.exportPdfIcon
                )
            }
        }
        item {
            ReportCard {
                Text("Report Period", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium, color = TB_TEXT)
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    NiceDateField(label = "From date", value = fromDate, onValueChange = { fromDate = it }, modifier = Modifier.weight(1f))
                    NiceDateField(label = "To date", value = toDate, onValueChange = { toDate = it }, modifier = Modifier.weight(1f))
                }
                Button(
                    onClick = {
                        scope.launch {
                            isLoading = true
                            error = null
                            reportRepository.loadTrialBalance(fromDate.ifBlank { null }, toDate.ifBlank { null })
                                .onSuccess { report = it }
                                .onFailure { error = it.message ?: "Unable to load trial balance." }
                            isLoading = false
                        }
                    },
                    enabled = !isLoading,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = TB_TEAL)
                ) {
                    Text(if (isLoading) "Loading…" else "Load Trial Balance")
                }
            }
        }
        error?.let { message -> item { ReportErrorText(message) } }
        val data = report
        if (data == null) {
            item(content = ComposableSingletonsTrialBalanceScreen.emptyPromptItem)
        } else {
            item(content = ComposableSingletonsTrialBalanceScreen.columnGroupHeaderItem)
            items(data.rows, key = { it.accountCode }) { row ->
                TbAmountsCard("${row.accountCode} - ${row.accountName}", "${row.headName} / ${row.subHeadName}", row.amounts(), Color.White)
            }
            item { TbAmountsCard("Total", data.periodLabel, data.totals.amounts(), Color(0xFFE3EFF3)) }
        }
    }
}

/** Opening, period and closing debit and credit, in that order. */
private fun TrialBalanceRow.amounts() =
    listOf(openingDr, openingCr, runningDebit, runningCredit, closingDr, closingCr)

private fun TrialBalanceTotals.amounts() =
    listOf(openingDr, openingCr, runningDebit, runningCredit, closingDr, closingCr)

private val TB_GROUPS = listOf("Opening", "Period", "Closing")

/** Labels the three column groups of the rows below it, each with its debit above its credit. */
@Composable
internal fun TbColumnGroupHeader() {
    Surface(shape = RoundedCornerShape(16.dp), color = TB_TEAL.copy(alpha = 0.1f), modifier = Modifier.fillMaxWidth()) {
        Row(Modifier.padding(horizontal = 14.dp, vertical = 10.dp)) {
            TB_GROUPS.forEach { group ->
                Column(Modifier.weight(1f), horizontalAlignment = Alignment.End) {
                    Text(group, color = TB_TEXT, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelMedium)
                    Text("Dr / Cr", color = TB_MUTED, style = MaterialTheme.typography.labelSmall)
                }
            }
        }
    }
}

@Composable
internal fun TbEmptyPrompt() {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xF2FFFFFF)),
        content = ComposableSingletonsTrialBalanceScreen.emptyPromptContent
    )
}

@Composable
private fun TbAmountsCard(title: String, subtitle: String, amounts: List<Double>, containerColor: Color) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = containerColor)
    ) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(title, color = TB_TEXT, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
            Text(subtitle, color = TB_MUTED, style = MaterialTheme.typography.bodySmall)
            Row {
                amounts.chunked(2).forEach { (debit, credit) ->
                    Column(Modifier.weight(1f), horizontalAlignment = Alignment.End) {
                        Text(debit.toMoney(), color = TB_TEAL, style = MaterialTheme.typography.labelMedium, textAlign = TextAlign.End)
                        Text(credit.toMoney(), color = Color(0xFFB42318), style = MaterialTheme.typography.labelMedium, textAlign = TextAlign.End)
                    }
                }
            }
        }
    }
}

private suspend fun exportTrialBalancePdf(context: Context, session: SessionPreferences, data: TrialBalanceResponse) {
    fun line(label: String, amounts: List<String>) = label.pdfColumn(26) + amounts.joinToString("") { it.padStart(12) }
    val columns = TB_GROUPS.flatMap { listOf("$it Dr", "$it Cr") }
    openReportPdf(
        context,
        "trial-balance.pdf",
        reportCompanyHeader(data.company, session) + listOf("Trial Balance", data.periodLabel),
        listOf(line("Account", columns)) +
            data.rows.map { row -> line("${row.accountCode} ${row.accountName}", row.amounts().map { it.pdfAmount(12) }) } +
            line("Total", data.totals.amounts().map { it.pdfAmount(12) })
    )
}

/** The reports' shared page: the app's pale gradient behind a padded lazy column. */
@Composable
internal fun ReportScreenColumn(content: LazyListScope.() -> Unit) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(Color(0xFFFFFCF6), Color(0xFFF4F8FB), Color(0xFFE8F1F4))))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        content = content
    )
}

/** The teal gradient header of a report, with its icon chip and optional trailing action. */
@Composable
internal fun ReportHeroCard(title: String, subtitle: String, icon: @Composable () -> Unit, action: @Composable () -> Unit = {}) {
    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(28.dp), colors = CardDefaults.cardColors(containerColor = TB_TEAL)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Brush.linearGradient(listOf(Color(0xFF173746), Color(0xFF1F5F78), Color(0xFF2E9CB1))))
                .padding(20.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Surface(shape = RoundedCornerShape(18.dp), color = Color(0x25FFFFFF), content = icon)
            Column(Modifier.weight(1f)) {
                Text(title, color = Color.White, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                Text(subtitle, color = Color(0xCCFFFFFF), style = MaterialTheme.typography.bodySmall)
            }
            action()
        }
    }
}

/** A white rounded card whose content is stacked with the reports' spacing. */
@Composable
internal fun ReportCard(content: @Composable ColumnScope.() -> Unit) {
    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(24.dp), colors = CardDefaults.cardColors(containerColor = Color(0xF2FFFFFF))) {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) { content() }
    }
}

@Composable
internal fun ReportErrorText(message: String) {
    Text(message, color = Color(0xFFB42318), style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(horizontal = 4.dp))
}
