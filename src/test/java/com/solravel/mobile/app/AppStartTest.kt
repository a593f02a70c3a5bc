/*
 * Checks where the splash routes the app: offline shows a retry that rechecks the network, online
 * with nothing saved goes to server setup, a saved base URL goes to login and a saved token goes
 * to the dashboard. Each test instance starts its own server stub and a cleared container as
 * fields, and stop shuts the stub down afterwards.
 */
package com.solravel.mobile.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.solravel.mobile.freshContainer
import com.solravel.mobile.setNetwork
import com.solravel.mobile.signIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.AccountingServerStub

/** The splash's routing from the app's own start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class AppStartTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * JUnit builds a new instance for each test method, so every test gets its own started stub
     * and cleared session.
     */
    private val server = AccountingServerStub().start()
    private val container = freshContainer()

    @After
    fun stop() = server.stop()

    @Test
    fun offlineShowsTheRetryAndARecheckOnceOnlineGoesToSetup() {
        setNetwork(online = false)
        launchApp()
        rule.passSplash()
        rule.waitForText("No internet connection found. Connect internet and try again.")
        rule.onNodeWithText("Check internet again").performClick()
        // A recheck while still offline lands on the same message again.
        rule.passSplash()
        rule.waitForText("No internet connection found. Connect internet and try again.")

        setNetwork(online = true)
        rule.onNodeWithText("Check internet again").performClick()
        // Advancing one second lets the recheck finish, so the confirmation message appears before
        // the rest of the splash wait is run out.
        rule.mainClock.advanceTimeBy(1_000)
        rule.waitForText("Connection confirmed. Finalizing your workspace...")
        rule.passSplash()
        rule.waitForText("Connect Your Domain")
    }

    @Test
    fun aSavedServerGoesToLoginAndASavedTokenToTheDashboard() {
        setNetwork(online = true)
        runBlocking { container.sessionManager.saveBaseUrl(server.baseUrl) }
        val first = launchApp()
        rule.passSplash()
        rule.waitForText("Welcome to PAS")
        // A count of zero shows that setup was skipped entirely, not merely that the login screen
        // also appeared.
        assertEquals(0, rule.count("Connect Your Domain"))
        // Closing the first activity means the second launch starts the splash again, now with a
        // token saved.
        first.close()

        container.signIn(server)
        launchApp()
        rule.passSplash()
        rule.waitForText("Business Overview")
        assertEquals(0, rule.count("Welcome to PAS"))
    }
}
