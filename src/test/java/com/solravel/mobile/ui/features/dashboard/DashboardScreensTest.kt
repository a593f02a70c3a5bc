/*
 * Renders the dashboard, chart of accounts and today's activity screens against
 * AccountingServerStub with a signed-in session, on a tall screen. Expected figures are mostly
 * fetched from the same repositories the screens use and formatted with the same toMoney helper,
 * so assertions follow the seeded data rather than hard-coded totals. Waits poll the semantics
 * tree for up to ten seconds, because every screen loads asynchronously after composition.
 * setContent is called once per test, so the failure test swaps screens through state instead.
 */
package com.solravel.mobile.ui.features.dashboard

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import com.solravel.mobile.data.remote.VoucherCreateLineRequest
import com.solravel.mobile.data.remote.VoucherCreateRequest
import com.solravel.mobile.freshContainer
import com.solravel.mobile.signIn
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.AccountingServerStub

/** The dashboard, chart of accounts and today's activity against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class DashboardScreensTest {
    @get:Rule
    val rule = createComposeRule()

    private val server = AccountingServerStub().start()
    private val container = freshContainer()
    /**
     * The session is signed in when the instance is built, before any screen is composed.
     */
    private val session = container.signIn(server)

    @After
    fun stop() = server.stop()

    /**
     * substring defaults to false, so only nodes whose text equals the argument count.
     */
    private fun waitForText(text: String, substring: Boolean = false) = rule.waitUntil(10_000) {
        rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    private fun waitForAbsent(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()
    }

    /**
     * Builds the chart total as the screen draws it: Total, two spaces, then the amount formatted
     * for the session's currency.
     */
    private fun total(amount: Double) = "Total  ${amount.toMoney(session.currencyCode)}"

    /** A label and its value drawn side by side in one card or metric. */
    private fun assertPair(label: String, value: String) =
        rule.onNodeWithText(label).onParent().onChildren().filterToOne(hasText(value)).assertExists()

    /**
     * Each open callback appends its own name, so the list records which callbacks fired and in
     * what order.
     */
    private fun showDashboard(opened: MutableList<String> = mutableListOf()) = rule.setContent {
        DashboardScreen(
            dashboardRepository = container.dashboardRepository,
            session = session,
            onOpenChartAccounts = { opened += "chart-accounts" },
            onOpenVouchers = { opened += "vouchers" },
            onOpenTodayActivity = { opened += "today-activity" },
        )
    }

    @Test
    fun dashboardShowsTheServersFiguresAndOpensItsScreens() {
        // Fetched straight from the repository, so the numbers compared are the ones the screen
        // receives.
        val expected = runBlocking { container.dashboardRepository.loadDashboard().getOrThrow() }
        val weekly = runBlocking { container.dashboardRepository.loadRevenueTrend().getOrThrow() }
        val opened = mutableListOf<String>()
        showDashboard(opened)
        // The revenue chart opens on the weekly trend, so its total appearing means the dashboard
        // has loaded.
        waitForText(total(weekly.totalRevenue))

        rule.onNodeWithText(session.userFullName).assertExists()
        // Joining matchers with and requires one node that carries both texts, which ties each
        // count to its own card.
        rule.onNode(hasText("Chart Accounts") and hasText(expected.stats.totalChartAccounts.toString())).assertExists()
        rule.onNode(hasText("Total Vouchers") and hasText(expected.stats.totalVouchers.toString())).assertExists()
        expected.recentVouchers.forEach { rule.onNodeWithText(it.voucherNumber).assertExists() }

        rule.onNodeWithText("Chart Accounts").performClick()
        rule.onNodeWithText("Total Vouchers").performClick()
        rule.onNodeWithText("Today's Activity").performClick()
        assertEquals(listOf("chart-accounts", "vouchers", "today-activity"), opened)
    }

    @Test
    fun periodChangesRefetchTheTrends() {
        // Uses the current year, since the yearly trend is requested by year.
        val thisYear = LocalDate.now().year
        val repository = container.dashboardRepository
        // All three trends are fetched before the screen is shown, so their totals and labels can
        // be matched after each filter change.
        val (yearly, lastYear, monthlyExpenses) = runBlocking {
            Triple(
                repository.loadRevenueTrend("yearly", thisYear).getOrThrow(),
                repository.loadRevenueTrend("yearly", thisYear - 1).getOrThrow(),
                repository.loadExpenseTrend("monthly").getOrThrow(),
            )
        }
        showDashboard()
        waitForText("Revenue Trend")

        // Yearly comes with the latest year the server offers, then a year chip picks another.
        rule.onNodeWithContentDescription("Revenue filter").performClick()
        // After the switch to yearly, this year's total shows and the chart labels its points by
        // month, starting with Jan.
        rule.onNodeWithText("Yearly").performClick()
        waitForText(total(yearly.totalRevenue))
        rule.onNodeWithText("Jan").assertExists()
        // Picking last year's chip refetches the trend, and its total then replaces this year's.
        rule.onNodeWithText("${thisYear - 1}").performClick()
        waitForText(total(lastYear.totalRevenue))
        waitForAbsent("Yearly")

        // The expense chart swaps the dashboard's weekly items for the monthly trend.
        rule.onNodeWithContentDescription("Filter").performClick()
        rule.onNodeWithText("Monthly").performClick()
        waitForText(monthlyExpenses.items.first().label)
        // The shown total equals the sum of the monthly item amounts.
        rule.onNodeWithText(total(monthlyExpenses.items.sumOf { it.amount })).assertExists()
    }

    @Test
    fun pullingTheListDownReloadsTheDashboard() {
        showDashboard()
        waitForText("Total Vouchers")
        // The count is read only after the screen has loaded, so it is the value the swipe must
        // move past.
        val before = runBlocking { container.dashboardRepository.loadDashboard().getOrThrow() }.stats.totalVouchers
        runBlocking {
            // A balanced journal voucher debits 100 to account 1 and credits 100 to account 10,
            // which raises the server's voucher count by one.
            container.voucherRepository.createVoucher(
                VoucherCreateRequest(
                    "JV", LocalDate.now().toString(), "R-1", "Pulled in",
                    listOf(
                        VoucherCreateLineRequest(1, null, "In", 100.0, 0.0),
                        VoucherCreateLineRequest(10, null, "Out", 0.0, 100.0),
                    )
                )
            ).getOrThrow()
        }

        // Swiping down on the scrollable list starts the pull-to-refresh reload.
        rule.onNode(hasScrollToIndexAction()).performTouchInput { swipeDown() }
        rule.waitUntil(10_000) {
            // If the count was 12 before, the card must come to read 13, and only a fresh load
            // provides that.
            rule.onAllNodes(hasText("Total Vouchers") and hasText("${before + 1}")).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test
    fun aServerFailureShowsTheErrorText() {
        // Stopping the server before composing makes every load on every screen fail to connect.
        server.stop()
        // The compose rule allows setContent only once per test, so the screen is switched through
        // this state instead.
        var screen by mutableStateOf("dashboard")
        rule.setContent {
            when (screen) {
                "today" -> TodayActivityScreen(container.voucherRepository, session)
                "chart" -> ChartAccountsScreen(container.voucherRepository)
                else -> DashboardScreen(container.dashboardRepository, session, onOpenChartAccounts = {}, onOpenVouchers = {})
            }
        }
        waitForText("Unable to connect to the server", substring = true)
        // The header stays up alongside the error.
        rule.onNodeWithText("Business Overview").assertExists()

        screen = "today"
        waitForText("Unable to connect to the server", substring = true)
        // The empty-list text shows next to the error instead of being replaced by it.
        rule.onNodeWithText("No debit entries found for today.").assertExists()

        screen = "chart"
        // The chart screen's empty text appears, and the error is then expected beside it.
        waitForText("Chart of accounts is empty.")
        rule.onNodeWithText("Unable to connect to the server", substring = true).assertExists()
    }

    @Test
    fun chartOfAccountsShowsTheAccountsAndTheirHeadCounts() {
        rule.setContent { ChartAccountsScreen(container.voucherRepository) }
        waitForText("Account Hierarchy")

        // stubs/seed.json: five heads with 16 accounts between them.
        listOf("Assets" to 5, "Liabilities" to 3, "Equity" to 1, "Revenue" to 3, "Expenses" to 4)
            .forEach { (head, count) -> assertPair(head, count.toString()) }
        // 16 is the sum of the five head counts: 5 + 3 + 1 + 3 + 4.
        rule.onNodeWithText("16 accounts").assertExists()
        rule.onNodeWithText("Cash in Hand").assertExists()
        rule.onNodeWithText("Cost of Goods Sold").assertExists()
    }

    @Test
    fun todaysActivityShowsOnlyTodaysDebitAndCreditLines() {
        rule.setContent { TodayActivityScreen(container.voucherRepository, session) }
        waitForText("Debit Accounts")

        // stubs/seed.json: today's cash sale and rent payment; older vouchers stay out.
        assertPair("Debit Lines", "3")
        // Three debit lines against two credit lines, checked pairwise as label and value.
        assertPair("Credit Lines", "2")
        // Formats a line the way the screen does: the side first, then the amount in the session
        // currency.
        val money = { side: String, amount: Double -> "$side ${amount.toMoney(session.currencyCode)}" }
        // Debits of 30,000 + 8,000 + 1,500 and credits of 30,000 + 9,500 both come to 39,500.
        listOf(money("Debit", 30000.0), money("Debit", 8000.0), money("Debit", 1500.0),
            money("Credit", 30000.0), money("Credit", 9500.0))
            .forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNodeWithText("1001 - Cash in Hand").assertExists()
        // Accounts touched only by older vouchers are not listed.
        rule.onNodeWithText("1101 - Accounts Receivable").assertDoesNotExist()
        rule.onNodeWithText("5002 - Salaries Expense").assertDoesNotExist()
        rule.onNodeWithText("No credit entries found for today.").assertDoesNotExist()
    }
}
