/*
 * Renders ServerSetupScreen with a fresh container and checks what Continue does with the domain
 * field. A reachable AccountingServerStub gets its normalized base URL saved and its company
 * announced. A blank field or an unreachable server shows an error and leaves the stored base URL
 * empty. Text waits match substrings and poll for up to ten seconds, since the handshake runs
 * asynchronously.
 */
package com.solravel.mobile.ui.features.setup

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.solravel.mobile.awaitSession
import com.solravel.mobile.freshContainer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.AccountingServerStub

/** Job 2: the domain field, the handshake on Continue and what it saves or shows. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class ServerSetupScreenTest {
    @get:Rule
    val compose = createComposeRule()
    private val container = freshContainer()
    private val server = AccountingServerStub().start()

    @After
    fun stop() = server.stop()

    /**
     * The screen receives the same repository and session manager that the assertions read, so a
     * save is visible to the test.
     */
    private fun show() = compose.setContent { ServerSetupScreen(container.authRepository, container.sessionManager) }

    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun continueWithTheServerSavesItsBaseUrlAndShowsTheCompanyReady() {
        show()
        // The slash is stripped, so the test also covers the normalization that puts it back
        // before saving.
        compose.onNodeWithText("Domain").performTextInput(server.baseUrl.removeSuffix("/"))
        compose.onNodeWithText("Continue").performClick()

        waitForText("Crescent Stationery Traders is ready for mobile access.")
        // awaitSession is needed because the save reaches the session flow asynchronously after
        // the handshake.
        assertEquals(server.baseUrl, container.awaitSession { it.baseUrl.isNotBlank() }.baseUrl)
    }

    @Test
    fun blankAndUnreachableDomainsShowTheirErrorsAndSaveNothing() {
        show()
        // With the field empty, Continue shows the validation message.
        compose.onNodeWithText("Continue").performClick()
        waitForText("Enter a valid domain like https://yourdomain.com")

        // The demo link fills the field the way typing does.
        compose.onNodeWithText("https://dashboard.demo.example/").performClick()
        // Checks the editable field's own text, not just that the link text exists somewhere on
        // screen.
        compose.onNode(hasSetTextAction()).assertTextContains("https://dashboard.demo.example/")

        compose.onNode(hasSetTextAction()).performTextClearance()
        // Nothing is expected to answer on port 1 of the loopback address, so the handshake fails
        // to connect.
        compose.onNode(hasSetTextAction()).performTextInput("http://127.0.0.1:1")
        compose.onNodeWithText("Continue").performClick()
        waitForText("Unable to connect to the server.")
        // A new check clears the earlier error first.
        compose.onNodeWithText("Enter a valid domain", substring = true).assertDoesNotExist()
        compose.onNodeWithText("Continue").assertExists()
        // A failed check saves nothing, so the base URL is still empty.
        assertEquals("", container.sessionManager.session.value.baseUrl)
    }
}
