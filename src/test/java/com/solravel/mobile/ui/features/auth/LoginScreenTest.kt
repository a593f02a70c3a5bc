/*
 * Renders LoginScreen on a phone-sized Robolectric screen against AccountingServerStub and types
 * into fields found by their labels. The server's base URL is saved before composing, so the
 * screen's login call goes to the stub. A rejected login must leave the stored token empty. A
 * successful one must fill the session from the server's user and company data.
 */
package com.solravel.mobile.ui.features.auth

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.solravel.mobile.PASSWORD
import com.solravel.mobile.USERNAME
import com.solravel.mobile.freshContainer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.AccountingServerStub

/** Job 3: username and password against the saved server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class LoginScreenTest {
    @get:Rule
    val compose = createComposeRule()
    private val container = freshContainer()
    /**
     * Each test instance starts its own stub, and stop releases it after the test.
     */
    private val server = AccountingServerStub().start()

    @After
    fun stop() = server.stop()

    @Test
    fun wrongPasswordShowsTheServerMessageAndTheRightOneStoresTheSession() {
        runBlocking { container.sessionManager.saveBaseUrl(server.baseUrl) }
        compose.setContent { LoginScreen(container.authRepository, container.sessionManager) }

        compose.onNodeWithText("Username").performTextInput(USERNAME)
        compose.onNodeWithText("Password").performTextInput("wrong-password")
        compose.onNodeWithText("Login").performClick()
        // The login runs asynchronously, so the test polls for up to ten seconds until the
        // server's rejection text is on screen.
        compose.waitUntil(10_000) {
            compose.onAllNodesWithText("These credentials do not match our records.").fetchSemanticsNodes().isNotEmpty()
        }
        // A rejected login writes nothing to the session.
        assertEquals("", container.sessionManager.session.value.authToken)

        // Done on the password keyboard submits as the button does.
        compose.onNodeWithText("Password").performTextClearance()
        // Without the clearance above, performTextInput would add the new password to the wrong
        // one already in the field.
        compose.onNodeWithText("Password").performTextInput(PASSWORD)
        compose.onNodeWithText("Password").performImeAction()
        // Calling waitForIdle inside the poll lets the main looper run the work that saves the
        // session.
        compose.waitUntil(10_000) { compose.waitForIdle(); container.sessionManager.session.value.authToken.isNotBlank() }
        val session = container.sessionManager.session.value
        assertEquals(server.baseUrl, session.baseUrl)
        assertEquals("Amina Rahman", session.userFullName)
        assertEquals("Administrator", session.roleName)
        assertEquals("Crescent Stationery Traders", session.companyName)
        assertEquals("BDT", session.currencyCode)
        compose.waitForIdle()
        // The earlier error is gone once the login succeeds.
        compose.onNodeWithText("These credentials", substring = true).assertDoesNotExist()
    }
}
