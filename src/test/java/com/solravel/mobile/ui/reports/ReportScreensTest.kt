/*
 * Renders the reports home and the trial balance, ledger, balance sheet and income statement
 * screens against AccountingServerStub with a signed-in session. Dates come from the test's own
 * today, so vouchers seeded relative to it land in the same periods on every run. Exports are
 * checked end to end: the PDF written to the cache folder, the view intent Robolectric records,
 * and text found in the file bytes. Fields are filled by label through performTextReplacement,
 * which overwrites whatever the screen prefilled.
 */
package com.solravel.mobile.ui.reports

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.core.content.FileProvider
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import com.solravel.mobile.appContext
import com.solravel.mobile.data.remote.BalanceSheetResponse
import com.solravel.mobile.data.remote.VoucherCreateLineRequest
import com.solravel.mobile.data.remote.VoucherCreateRequest
import com.solravel.mobile.freshContainer
import com.solravel.mobile.signIn
import com.solravel.mobile.ui.features.reports.BalanceSheetScreen
import com.solravel.mobile.ui.features.reports.BsTotalsCard
import com.solravel.mobile.ui.features.reports.IncomeStatementScreen
import com.solravel.mobile.ui.features.reports.LedgerReportScreen
import com.solravel.mobile.ui.features.reports.ReportsHomeScreen
import com.solravel.mobile.ui.features.reports.TrialBalanceScreen
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.AccountingServerStub

/** The four reports against the server stand-in, on a screen tall enough to hold a loaded report. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w420dp-h2400dp")
class ReportScreensTest {
    @get:Rule
    val compose = createComposeRule()
    private val server = AccountingServerStub().start()
    private val container = freshContainer()
    /**
     * Captured once per instance, so every date a test types and expects agrees.
     */
    private val today = LocalDate.now()

    @After
    fun stop() = server.stop()

    /**
     * FileProvider keeps its roots in a static cache for the life of the class loader, while each
     * test gets its own data folder; the cache is cleared so the roots follow this test's folder.
     */
    @Before
    fun clearFileProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Matches the whole text exactly rather than a substring, and polls for up to ten seconds.
     */
    private fun ComposeContentTestRule.awaitText(text: String) =
        waitUntil(10_000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * A label can also appear as plain text, so the node must carry both the label and a set-text
     * action.
     */
    private fun ComposeContentTestRule.type(label: String, value: String) =
        onNode(hasText(label) and hasSetTextAction()).performTextReplacement(value)

    /**
     * Counts the nodes with exactly this text at this moment, without waiting.
     */
    private fun ComposeContentTestRule.count(text: String) = onAllNodesWithText(text).fetchSemanticsNodes().size

    /** The PDF the export wrote and the viewer it started for it. */
    private fun exported(name: String): String {
        // The export writes under a reports folder in the app's cache, which is the folder the
        // content URI below points into.
        val file = File(appContext.cacheDir, "reports/$name")
        // The shadow application records activities started through the app context, which is
        // where the viewer intent lands.
        val application = shadowOf(appContext as Application)
        // The viewer is started from the main thread, whose queue this test's looper runs on demand.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); application.peekNextStartedActivity() != null }
        // nextStartedActivity removes the intent it returns, so each export's intent is read only
        // once.
        val intent = application.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/pdf", intent.type)
        // The file is handed to the viewer as a FileProvider content URI under its reports path,
        // not as a file path.
        assertEquals("content://com.solravel.mobile.fileprovider/reports/$name", intent.data.toString())
        // ISO-8859-1 maps every byte to one character, so the binary PDF reads without decoding
        // errors and its plain text can be searched.
        return file.readText(Charsets.ISO_8859_1).also { assertTrue(it.startsWith("%PDF-")) }
    }

    @Test
    fun reportsHomeTilesOpenTheirReports() {
        val opened = mutableListOf<String>()
        compose.setContent {
            // The callbacks are passed in trial, sheet, income, ledger order while the tiles are
            // clicked ledger first, so the list proves that each tile calls its own callback
            // rather than one chosen by position.
            ReportsHomeScreen({ opened += "trial" }, { opened += "sheet" }, { opened += "income" }, { opened += "ledger" })
        }
        compose.onNodeWithText("4 available").assertExists()
        listOf("Ledger Report", "Trial Balance", "Balance Sheet", "Income Statement").forEach { compose.onNodeWithText(it).performClick() }
        assertEquals(listOf("ledger", "trial", "sheet", "income"), opened)
    }

    @Test
    fun trialBalanceForTodayShowsRowsAndTotalsAndExportsThePdf() {
        val session = container.signIn(server)
        compose.setContent { TrialBalanceScreen(container.reportRepository, session) }
        compose.onNodeWithText("No report loaded yet").assertExists()
        // Export stays disabled until a report has loaded.
        compose.onNodeWithContentDescription("Export PDF").assertIsNotEnabled()

        // A to date before the from date is refused by the server, and its message is shown.
        compose.type("From date", today.toString())
        compose.type("To date", today.minusDays(1).toString())
        compose.onNodeWithText("Load Trial Balance").performClick()
        compose.awaitText("The to date must be a date after or equal to the from date.")

        compose.type("To date", today.toString())
        compose.onNodeWithText("Load Trial Balance").performClick()
        // An account row appearing means the report has arrived.
        compose.awaitText("1001 - Cash in Hand")
        // Cash: 25,000 brought forward, 30,000 received today, 55,000 closing.
        listOf("25,000.00", "30,000.00", "55,000.00").forEach { assertTrue(it, compose.count(it) >= 1) }
        // Opening, period and closing totals, debit equal to credit.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Total"))
        // Each total shows twice, once in the debit column and once in the credit column, because
        // they are equal. The period's 39,500 is the sum of today's lines.
        listOf("580,000.00", "39,500.00", "610,000.00").forEach { assertEquals(it, 2, compose.count(it)) }

        compose.onNode(hasScrollAction()).performScrollToIndex(0)
        compose.onNodeWithContentDescription("Export PDF").performClick()
        val pdf = exported("trial-balance.pdf")
        // The PDF carries the company, the title, the period with both dates, an account as number
        // and name, and the closing total.
        listOf("Crescent Stationery Traders", "Trial Balance", "$today to $today", "1001 Cash in Hand", "610,000.00")
            .forEach { assertTrue(it, pdf.contains(it)) }
    }

    @Test
    fun ledgerValidatesTheSelectionAndShowsRunningBalances() {
        val session = container.signIn(server)
        // Two cash lines of one voucher alike in narration and date.
        runBlocking {
            // A bank receipt debits account 1 twice, 100 and 200, against 300 credited to account
            // 2, so debits and credits balance at 300.
            container.voucherRepository.createVoucher(
                VoucherCreateRequest(
                    "BRV", today.toString(), "", "", listOf(
                        VoucherCreateLineRequest(1, null, "Float", 100.0, 0.0),
                        VoucherCreateLineRequest(1, null, "Float", 200.0, 0.0),
                        VoucherCreateLineRequest(2, null, "", 0.0, 300.0),
                    )
                )
            ).getOrThrow()
        }
        compose.setContent { LedgerReportScreen(container.reportRepository, session) }
        // The picker becomes enabled only once the accounts have loaded.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Select chart account") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText("Generate Ledger Report").performClick()
        // The selection check makes no server call, so the message is there at once without a
        // wait.
        compose.onNodeWithText("Please select a chart account.").assertExists()

        // Accounts Payable is subsidiary controlled: one has to be chosen before the ledger loads.
        compose.onNodeWithText("Select chart account").performClick()
        compose.onNodeWithText("2001 - Accounts Payable").performClick()
        compose.onNodeWithText("Generate Ledger Report").performClick()
        compose.onNodeWithText("Please select a subsidiary account.").assertExists()
        // The subsidiary picker opens from its current All subsidiaries text.
        compose.onNodeWithText("All subsidiaries").performClick()
        compose.onNodeWithText("SUP-001 - Paper Mills Ltd").performClick()
        compose.onNodeWithText("Generate Ledger Report").performClick()
        compose.awaitText("Bill PM-5521")
        compose.onNodeWithText("Please select a subsidiary account.").assertDoesNotExist()

        // Accounts Receivable is not: all subsidiaries give 40,000 opening, 12,000 settled, 22,000 invoiced.
        compose.onNodeWithText("2001 - Accounts Payable").performClick()
        // The chart picker is opened by tapping the account it currently shows, and then a
        // different account is picked.
        compose.onNodeWithText("1101 - Accounts Receivable").performClick()
        compose.onNodeWithText("Generate Ledger Report").performClick()
        compose.awaitText("Invoice INV-1043")
        compose.onNodeWithText("Settlement of invoice INV-0998").assertExists()
        // The closing balance of 40,000 - 12,000 + 22,000 = 50,000 is counted twice on screen.
        assertEquals(2, compose.count("50,000.00"))

        // Cash takes none: 50,000 opening, 25,000 paid out, then 30,000 received and the floats.
        compose.onNodeWithText("1101 - Accounts Receivable").performClick()
        compose.onNodeWithText("1001 - Cash in Hand").performClick()
        // No subsidiary field is shown for an account that takes none.
        compose.onNodeWithText("Subsidiary account").assertDoesNotExist()
        compose.onNodeWithText("Generate Ledger Report").performClick()
        compose.awaitText("Cash received for counter sales")
        // Running balances go 50,000 - 25,000 = 25,000, then + 30,000 = 55,000, + 100 = 55,100 and
        // + 200 = 55,300.
        listOf("Cr 25,000.00", "Dr 30,000.00", "Dr 100.00", "Dr 200.00").forEach { compose.onNodeWithText(it).assertExists() }
        assertEquals(2, compose.count("Float"))
        // Each running balance shows once on its entry, and 25,000 and 55,300 once more as the
        // period credit and the closing balance on the hero.
        assertEquals(2, compose.count("25,000.00"))
        assertEquals(2, compose.count("55,300.00"))

        // A ledger that comes back after another chart is picked is not shown under it: the
        // stand-in answers one call at a time under its own lock, held here while the chart changes.
        synchronized(server) {
            compose.onNodeWithText("Generate Ledger Report").performClick()
            compose.onNodeWithText("1001 - Cash in Hand").performClick()
            compose.onNodeWithText("1101 - Accounts Receivable").performClick()
        }
        // When no indeterminate progress indicator is left, the held request has finished.
        compose.waitUntil(10_000) { compose.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isEmpty() }
        // The screen falls back to its empty prompt for the newly picked account.
        compose.onNodeWithText("Pick an account and generate its ledger.").assertExists()
        compose.onNodeWithText("Cash received for counter sales").assertDoesNotExist()
    }

    @Test
    fun balanceSheetForAMonthAQuarterAndCustomDatesNarrowedBySection() {
        val session = container.signIn(server)
        compose.setContent { BalanceSheetScreen(container.reportRepository, session) }
        // The month period runs from this first day to one month later minus a day, which is the
        // month's last day.
        val monthStart = today.withDayOfMonth(1)

        // Loading without changing anything uses the month period.
        compose.onNodeWithText("Load Balance Sheet").performClick()
        compose.awaitText("$monthStart to ${monthStart.plusMonths(1).minusDays(1)}")
        listOf("Assets", "Liabilities", "Equity", "1001 - Cash in Hand", "Balanced").forEach { compose.onNodeWithText(it).assertExists() }

        compose.onNodeWithText("Quarter Wise").performClick()
        compose.onNodeWithText("Q1").performClick()
        compose.onNodeWithText("Load Balance Sheet").performClick()
        // Q1 spans the first of January to the thirty-first of March of the current year.
        compose.awaitText("${today.year}-01-01 to ${today.year}-03-31")
        compose.onNodeWithText("Balanced").assertExists()

        // A blank custom from date gives the balances as of the other date: 41 days back, before
        // the salaries were paid out of cash.
        compose.onNodeWithText("Custom Dates").performClick()
        compose.type("From date", "")
        compose.type("As of date", today.minusDays(41).toString())
        compose.onNodeWithText("Assets Only").performClick()
        // The section filter hides the other sections of the report already shown, before any
        // reload.
        compose.onNodeWithText("Liabilities").assertDoesNotExist()
        compose.onNodeWithText("Load Balance Sheet").performClick()
        compose.awaitText("As of ${today.minusDays(41)}")
        // Cash stood at 50,000 on that date.
        compose.onNodeWithText("BDT 50,000.00").assertExists()
        listOf("Liabilities", "Equity", "Total Liabilities").forEach { compose.onNodeWithText(it).assertDoesNotExist() }
        compose.onNodeWithText("Balanced").assertExists()
    }

    @Test
    fun balanceSheetTotalsShowTheDifferenceWhenNotBalanced() {
        // 1,000 against 600 + 300 = 900 leaves the difference of 100 asserted below.
        val report = BalanceSheetResponse("As of today", 0.0, "Earnings", 1000.0, 600.0, 300.0, 900.0, emptyList(), emptyList(), emptyList())
        compose.setContent { BsTotalsCard(report, "BDT") }
        // The amount is written with the currency code passed in, code first.
        compose.onNodeWithText("Difference BDT 100.00").assertExists()
        compose.onNodeWithText("Balanced").assertDoesNotExist()
    }

    @Test
    fun incomeStatementForCustomDatesBySectionAndItsPdf() {
        val session = container.signIn(server)
        compose.setContent { IncomeStatementScreen(container.reportRepository, session) }

        compose.onNodeWithText("Custom Dates").performClick()
        compose.type("From date", today.minusDays(45).toString())
        compose.type("To date", today.toString())
        compose.onNodeWithText("Load Income Statement").performClick()
        // Net Profit appears only after the custom-date report has loaded.
        compose.awaitText("Net Profit")
        // Revenue 50,000 + 2,000 against 8,000 + 1,500 + 25,000 + 14,000 of expenses.
        listOf("Revenue", "Expenses", "4001 - Sales Revenue", "BDT 52,000.00", "BDT 48,500.00", "BDT 3,500.00")
            .forEach { assertTrue(it, compose.count(it) >= 1) }

        // Expenses Only hides the revenue rows and totals.
        compose.onNodeWithText("Expenses Only").performClick()
        compose.onNodeWithText("Load Income Statement").performClick()
        // The checks that follow are for absence, so waiting for idle is enough, whereas awaitText
        // needs a text to appear.
        compose.waitForIdle()
        listOf("Revenue", "Total Revenue", "4001 - Sales Revenue").forEach { compose.onNodeWithText(it).assertDoesNotExist() }
        compose.onNodeWithText("5001 - Rent Expense").assertExists()

        // Here the export is found by its text, unlike the trial balance, where it is found by its
        // content description.
        compose.onNodeWithText("Export PDF").performClick()
        val pdf = exported("income-statement.pdf")
        listOf("Crescent Stationery Traders", "12 Lake Road", "Income Statement", "Section: Expenses Only", "5001 Rent Expense", "Net Profit")
            .forEach { assertTrue(it, pdf.contains(it)) }
        // The section filter carries over into the PDF, which leaves out the revenue accounts.
        assertFalse(pdf.contains("Sales Revenue"))
    }
}
