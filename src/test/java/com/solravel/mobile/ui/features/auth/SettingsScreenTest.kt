/*
 * Signs a user in against AccountingServerStub and renders SettingsScreen from the session flow
 * collected as Compose state, so logout and domain changes appear as the stored session changes.
 * The helpers scroll the screen's single scrollable container before finding or clicking text,
 * because lower rows are not on screen until scrolled to. Waits pair waitForIdle with polling,
 * since the screen's actions finish on the main looper.
 */
package com.solravel.mobile.ui.features.auth

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import com.solravel.mobile.data.local.SessionPreferences
import com.solravel.mobile.freshContainer
import com.solravel.mobile.signIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.AccountingServerStub

/** Job 15: the settings tab on the live session of a signed-in user. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class SettingsScreenTest {
    @get:Rule
    val compose = createComposeRule()
    private val container = freshContainer()
    private val server = AccountingServerStub().start()

    @After
    fun stop() = server.stop()

    /**
     * shown reshapes only what the screen receives and leaves the stored session untouched, which
     * lets a test hand in stale values. The default passes the session through unchanged.
     */
    private fun show(shown: (SessionPreferences) -> SessionPreferences = { it }) {
        // Sign-in happens before setContent, so the first composition already sees a token.
        container.signIn(server)
        compose.setContent {
            val live by container.sessionManager.session.collectAsState()
            SettingsScreen(shown(live), container.authRepository, container.reportRepository, container.sessionManager)
        }
    }

    /** Logout and Change domain resume on the main looper, which waitForIdle runs. */
    private fun awaitSession(condition: (SessionPreferences) -> Boolean): SessionPreferences {
        compose.waitUntil(10_000) { compose.waitForIdle(); condition(container.sessionManager.session.value) }
        return container.sessionManager.session.value
    }

    /**
     * performScrollToNode fails when no child matches, so this both scrolls and asserts that the
     * text exists.
     */
    private fun scrollTo(text: String) = compose.onNode(hasScrollAction()).performScrollToNode(hasText(text, substring = true))

    private fun tap(text: String) {
        // The click would miss a row that had not been scrolled into view.
        scrollTo(text)
        compose.onNodeWithText(text).performClick()
    }

    /** The list may have moved since, so the wait scrolls to the text. */
    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        compose.waitForIdle()
        // runCatching turns a failed scroll into false, so the wait keeps polling instead of
        // failing on the first try.
        runCatching { scrollTo(text) }.isSuccess
    }

    @Test
    fun showsAccountBusinessProfileFromTheLedgerAndConnection() {
        // The session holds a stale company name; the ledger's company replaces it.
        show { it.copy(companyName = "Stale Traders") }
        scrollTo(server.baseUrl)
        scrollTo("Authenticated")
        // Scrolls back to the top after the checks further down, to look for the company name
        // there.
        compose.onNode(hasScrollAction()).performScrollToIndex(0)
        waitForText("Crescent Stationery Traders")
        compose.onNodeWithText("Stale Traders").assertDoesNotExist()
        scrollTo("Administrator")
        scrollTo("12 Lake Road, Suite 4B, Dhaka, Dhaka Division, 1212, Bangladesh")
        // The same numbers from the company and the session are shown once.
        scrollTo("+880 2 5550 0101 / +880 1700 550101")
        // The double space inside the expected currency row is part of the text being matched.
        scrollTo("Tk  BDT - Bangladeshi Taka")
    }

    @Test
    fun logoutClearsTheTokenAndKeepsTheServer() {
        show()
        tap("Logout")
        val session = awaitSession { it.authToken.isBlank() }
        assertEquals(server.baseUrl, session.baseUrl)
        // Logout empties the username together with the token.
        assertEquals("", session.username)
        waitForText("Signed out successfully.")
    }

    @Test
    fun logoutThatCannotReachTheServerShowsWhyAndStillSignsOut() {
        show()
        val baseUrl = server.baseUrl
        // The server goes away only after sign-in, so the screen holds a session whose logout call
        // cannot connect.
        server.stop()
        tap("Logout")
        waitForText("Unable to connect to the server.")
        // The token is cleared even though the server call failed, and the base URL is kept.
        assertEquals(baseUrl, awaitSession { it.authToken.isBlank() }.baseUrl)
    }

    @Test
    fun changeDomainClearsTheServer() {
        show()
        tap("Change domain")
        // Change domain blanks both the server and the token.
        awaitSession { it.baseUrl.isBlank() && it.authToken.isBlank() }
    }
}
