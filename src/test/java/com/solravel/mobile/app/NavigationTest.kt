/*
 * Exercises navigation inside the signed-in home. Each dashboard shortcut, the voucher add button
 * and every report open a sub-screen that shows exactly one Back button and then return, either
 * through that button or through the activity's back dispatcher. Before each test, a fresh
 * container is signed in and the network is set online, so the splash goes straight to the
 * dashboard. Because hidden tabs stay in the tree, checks compare text counts before and after an
 * action rather than requiring a text to be absent.
 */
package com.solravel.mobile.app

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.solravel.mobile.freshContainer
import com.solravel.mobile.setNetwork
import com.solravel.mobile.signIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.AccountingServerStub

/** The home's tabs and sub-screens, from the app's own start with a signed-in session. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class NavigationTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val server = AccountingServerStub().start()
    private lateinit var app: androidx.test.core.app.ActivityScenario<MainActivity>

    @Before
    fun start() {
        freshContainer().signIn(server)
        setNetwork(online = true)
        app = launchApp()
        rule.passSplash()
        rule.waitForText("Business Overview")
    }

    @After
    fun stop() = server.stop()

    /**
     * Requiring a click action picks the tab itself over other texts with the same label.
     */
    private fun tab(label: String) = rule.onNode(hasText(label) and hasClickAction()).performClick()

    private fun backButtons() = rule.onAllNodes(hasContentDescription("Back")).fetchSemanticsNodes().size

    /** Opens a sub-screen and checks its top bar, then goes back by the top bar or by system back. */
    private fun openAndGoBack(open: () -> Unit, title: String, bySystemBack: Boolean) {
        // The baseline is needed because the title may already appear elsewhere, such as on a
        // dashboard shortcut.
        val before = rule.count(title)
        open()
        rule.waitUntil(5_000) { rule.count(title) > before }
        // Only a sub-screen's top bar shows Back, so exactly one means exactly one sub-screen is
        // open.
        assertEquals(1, backButtons())
        if (bySystemBack) {
            // onActivity runs on the main thread, where the dispatcher must be called.
            app.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        } else {
            rule.onNodeWithContentDescription("Back").performClick()
        }
        rule.waitUntil(5_000) { backButtons() == 0 }
        // A return to the baseline count shows the sub-screen's title has left the tree.
        assertEquals(before, rule.count(title))
    }

    @Test
    fun eachTabAndSubScreenOpensAndGoesBack() {
        openAndGoBack({ rule.onNodeWithText("Chart Accounts").performClick() }, "Chart of Accounts", false)
        openAndGoBack({ rule.onNodeWithText("Today's Activity").performClick() }, "Today Activity", true)

        tab("Vouchers")
        rule.waitForText("Voucher Desk")
        openAndGoBack({ rule.onNodeWithContentDescription("Add voucher").performClick() }, "New Voucher", true)

        // The baseline already includes the tab's own "Reports" label.
        val reports = rule.count("Reports")
        tab("Reports")
        rule.waitUntil(5_000) { rule.count("Reports") > reports }
        listOf("Trial Balance", "Balance Sheet", "Income Statement", "Ledger Report").forEachIndexed { i, report ->
            openAndGoBack({ rule.onNode(hasText(report) and hasClickAction()).performClick() }, report, i % 2 == 0)
        }

        val settings = rule.count("Settings")
        tab("Settings")
        rule.waitUntil(5_000) { rule.count("Settings") > settings }
        tab("Dashboard")
        // Waits until the Settings count drops back to the baseline taken before the Settings tab
        // was opened.
        rule.waitUntil(5_000) { rule.count("Settings") == settings }
    }

    @Test
    fun aTabKeepsWhatWasTypedAcrossATabSwitch() {
        tab("Vouchers")
        // The search field is found by its placeholder text.
        rule.onNode(hasSetTextAction() and hasText("Search vouchers")).performTextInput("rent")
        tab("Reports")
        tab("Vouchers")
        rule.waitForText("Voucher Desk")
        // Exactly one editable node still shows "rent", so the typed query survived the tab
        // switch.
        assertEquals(1, rule.onAllNodes(hasSetTextAction() and hasText("rent")).fetchSemanticsNodes().size)
    }
}
