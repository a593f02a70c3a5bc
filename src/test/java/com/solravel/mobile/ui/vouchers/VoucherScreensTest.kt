/*
 * Exercises the voucher list, its detail dialog and the new-voucher form under Robolectric,
 * against a local HTTP server from AccountingServerStub. JUnit builds a new instance for each
 * test, so each test gets its own server with only the seed data, a fresh container and a session
 * signed in to that server. The server is stopped after the test. Each test drives the Compose UI
 * through the rule, then checks both what is shown and what the server recorded in its vouchers
 * and attachments snapshots.
 */
package com.solravel.mobile.ui.vouchers

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.core.app.ActivityOptionsCompat
import com.solravel.mobile.app.AppContainer
import com.solravel.mobile.appContext
import com.solravel.mobile.awaitSession
import com.solravel.mobile.data.local.SessionPreferences
import com.solravel.mobile.freshContainer
import com.solravel.mobile.signIn
import com.solravel.mobile.ui.features.vouchers.VoucherFormScreen
import com.solravel.mobile.ui.features.vouchers.VoucherListScreen
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.AccountingServerStub

/** The voucher list, its detail dialog and the new-voucher form, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class VoucherScreensTest {
    /**
     * Hosts each test's composition in a plain ComponentActivity.
     */
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val server = AccountingServerStub().start()
    private lateinit var container: AppContainer
    private lateinit var session: SessionPreferences

    @Before
    fun signIn() {
        // Rebuilt for every test so that no repository or session state carries over from an
        // earlier one.
        container = freshContainer()
        session = container.signIn(server)
    }

    @After
    fun stop() = server.stop()

    /**
     * The add-voucher callback does nothing here. Only the form test wires it up.
     */
    private fun showList() = rule.setContent { VoucherListScreen(container.voucherRepository, session, {}) }

    private fun texts(text: String): SemanticsNodeInteractionCollection = rule.onAllNodesWithText(text)

    /**
     * Polls for up to 5000 ms until the presence of the text equals present, and fails the test on
     * timeout. Passing present = false waits for the text to disappear.
     */
    private fun waitForText(text: String, present: Boolean = true) =
        rule.waitUntil(5_000) { texts(text).fetchSemanticsNodes().isNotEmpty() == present }

    /**
     * Reads the server's current vouchers. It throws if no voucher has that number, for example
     * once it has been deleted.
     */
    private fun idOf(number: String) = server.vouchers.first { it.voucherNumber == number }.id

    /**
     * Finds the scrolling container that holds the "Voucher Desk" text. It swipes from 20 px below
     * its top to 20 px above its bottom over 400 ms, the pull-to-refresh gesture.
     */
    private fun pullDown() = rule.onNode(hasScrollAction() and hasAnyDescendant(hasText("Voucher Desk")))
        .performTouchInput { swipeDown(startY = top + 20f, endY = bottom - 20f, durationMillis = 400) }

    /**
     * Always writes the same five bytes, so the form test can compare them with what the server
     * stored.
     */
    private fun imageFile() = File(appContext.cacheDir, "receipt.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4, 5)) }

    @Test
    fun listShowsTheServersVouchersAndSearchNarrowsThem() {
        showList()
        waitForText("CRV-0001")
        // The count covers all six seeded vouchers.
        rule.onNodeWithText("6 vouchers").assertExists()
        server.vouchers.forEach { rule.onNodeWithText(it.voucherNumber).assertExists() }

        // Remarks and references are searched, whatever their case.
        rule.onNodeWithText("Search vouchers").performTextInput("salar")
        rule.onNodeWithText("CPV-0001").assertExists()
        rule.onNodeWithText("CRV-0001").assertDoesNotExist()
        // The field is found by its current text, and replacement swaps the whole query rather
        // than appending to it.
        rule.onNodeWithText("salar").performTextReplacement("chq-0457")
        rule.onNodeWithText("BPV-0001").assertExists()
        rule.onNodeWithText("CPV-0001").assertDoesNotExist()
        rule.onNodeWithText("chq-0457").performTextReplacement("nothing like it")
        // The empty message quotes the query back.
        rule.onNodeWithText("No vouchers match \"nothing like it\".").assertExists()

        // Clicking the node with this content description must bring back the whole list, as the
        // next two checks show.
        rule.onNodeWithContentDescription("清空").performClick()
        rule.onNodeWithText("JV-0001").assertExists()
        rule.onNodeWithText("CRV-0001").assertExists()
    }

    @Test
    fun aFailedLoadShowsItsMessageAndPullingDownLoadsAgain() {
        val port = server.baseUrl.substringAfterLast(':').trimEnd('/').toInt()
        // Stopped before the list is composed, so the first load cannot connect.
        server.stop()
        showList()
        // A failed load still shows the empty-list text, with the error message beside it.
        waitForText("No vouchers yet. Tap + to add one.")
        rule.onNodeWithText("Unable to connect to the server", substring = true).assertExists()

        // A new instance on the same port has an empty token map, so the old session's token would
        // be refused. That is why signIn runs again.
        val again = AccountingServerStub().start(port)
        try {
            container.signIn(again)
            pullDown()
            waitForText("CRV-0001")
            rule.onNodeWithText("Unable to connect to the server", substring = true).assertDoesNotExist()
            rule.onNodeWithText("6 vouchers").assertExists()
        } finally {
            again.stop()
        }
    }

    @Test
    fun detailShowsLinesTotalsAndOpensTheAttachmentOnTheSavedServer() {
        // The saved server is spelt differently from the address the stand-in puts in its URLs.
        val saved = server.baseUrl.replace("127.0.0.1", "localhost")
        // Saves the base URL, then waits until the session actually reports it, so nothing below
        // runs against the old address.
        runBlocking { container.sessionManager.saveBaseUrl(saved) }
        session = container.awaitSession { it.baseUrl == saved }
        runBlocking {
            // The upload goes straight through the repository before the list is shown. The server
            // then builds the attachment's url from 127.0.0.1. getOrThrow fails the test if the
            // upload failed.
            container.voucherRepository.uploadAttachment(idOf("JV-0002"), Uri.fromFile(imageFile()), appContext.contentResolver)
                .getOrThrow()
        }
        showList()
        waitForText("JV-0002")
        rule.onNodeWithText("JV-0002").performClick()

        // Checks the detail dialog for JV-0002: its number of lines, an account, a subsidiary,
        // signed line amounts and the reference.
        rule.onNodeWithText("5 entries").assertExists()
        rule.onNodeWithText("1101 - Accounts Receivable").assertExists()
        rule.onNodeWithText("Northwind Traders").assertExists()
        rule.onNodeWithText("Dr BDT 22,000.00").assertExists()
        rule.onNodeWithText("Cr BDT 2,000.00").assertExists()
        rule.onNodeWithText("Total Debit").assertExists()
        // The list row and the detail's two totals.
        assertEquals(3, texts("BDT 36,000.00").fetchSemanticsNodes().size)
        rule.onNodeWithText("INV-1043").assertExists()

        rule.onNodeWithText("Attachments").performClick()
        // single() also asserts that exactly one attachment exists.
        val attachment = server.attachments.single().info
        // The file name appears more than once once the section is open, and the last match is the
        // one clicked.
        texts(attachment.fileName).onLast().performClick()
        // Robolectric records started activities instead of launching them, so the intent from the
        // click can be read back.
        val intent = shadowOf(appContext as Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The expected address is built on saved, which uses localhost, not on the attachment's
        // own url on 127.0.0.1. This proves the app joins the storage path to the saved server.
        assertEquals(saved + "storage/voucher-attachments/${attachment.id}/${attachment.fileName}", intent.dataString)
    }

    @Test
    fun deleteNeedsConfirmRemovesTheVoucherAndShowsAFailuresMessage() {
        showList()
        waitForText("BPV-0001")
        rule.onNodeWithText("BPV-0001").performClick()
        rule.onNodeWithContentDescription("Delete voucher").performClick()
        rule.onNodeWithText("Delete Voucher").assertExists()
        // Cancel must close the confirmation without deleting anything, which the count of 6 on
        // the server confirms.
        rule.onNodeWithText("Cancel").performClick()
        rule.onNodeWithText("Delete Voucher").assertDoesNotExist()
        assertEquals(6, server.vouchers.size)

        rule.onNodeWithContentDescription("Delete voucher").performClick()
        rule.onNodeWithText("Delete").performClick()
        // Waits for the row to go before checking the server and the count.
        waitForText("BPV-0001", present = false)
        assertFalse(server.vouchers.any { it.voucherNumber == "BPV-0001" })
        rule.onNodeWithText("5 vouchers").assertExists()

        // Deleted elsewhere since the list was loaded: the server refuses and the detail says why.
        rule.onNodeWithText("CPV-0001").performClick()
        // The voucher is deleted behind the open detail dialog, so the app's own delete gets the
        // server's 404 "Voucher not found.".
        runBlocking { container.voucherRepository.deleteVoucher(idOf("CPV-0001")).getOrThrow() }
        rule.onNodeWithContentDescription("Delete voucher").performClick()
        rule.onNodeWithText("Delete").performClick()
        waitForText("Voucher not found.")
        rule.onNodeWithText("Delete Voucher").assertDoesNotExist()
        // One delete button is left, which means the detail dialog stays open after the failure
        // and shows the message.
        assertEquals(1, rule.onAllNodesWithContentDescription("Delete voucher").fetchSemanticsNodes().size)
    }

    @Test
    fun formRefusesNoLinesAndUnbalancedThenSavesWithTheImageAndTheListShowsIt() {
        val image = imageFile()
        // Records the input of every launch, so the test can check what the picker was asked for.
        val launched = mutableListOf<Any?>()
        // Answers every launch at once with the receipt file's URI, so no picker activity is ever
        // started.
        val registry = object : ActivityResultRegistry() {
            override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                launched += input
                dispatchResult(requestCode, Uri.fromFile(image))
            }
        }
        val owner = object : ActivityResultRegistryOwner {
            override val activityResultRegistry = registry
        }
        // Set by the list's add callback and cleared by onSaved, which shows and hides the form
        // over the list inside the same Box.
        val showForm = mutableStateOf(false)
        rule.setContent {
            // The form resolves its activity-result launcher through this owner, so it uses the
            // fake registry above.
            CompositionLocalProvider(LocalActivityResultRegistryOwner provides owner) {
                Box {
                    VoucherListScreen(container.voucherRepository, session, { showForm.value = true })
                    if (showForm.value) VoucherFormScreen(container.voucherRepository, onSaved = { showForm.value = false })
                }
            }
        }
        waitForText("CRV-0001")
        rule.onNodeWithContentDescription("Add voucher").performClick()

        // Both starting lines removed: nothing to save.
        repeat(2) { rule.onAllNodesWithContentDescription("Remove line")[0].performClick() }
        rule.onNodeWithText("0 entries").assertExists()
        rule.onNodeWithText("Save Voucher").performClick()
        rule.onNodeWithText("Please add at least one voucher line.").assertExists()

        rule.onNodeWithText("Add Line").performClick()
        rule.onNodeWithText("Add Line").performClick()
        // After the first line gets an account, index 0 of "Select account" refers to the second
        // line, which is still empty.
        texts("Select account")[0].performClick()
        rule.onNodeWithText("Search accounts").performTextInput("1001")
        rule.onNodeWithText("Cash in Hand").performClick()
        texts("Select account")[0].performClick()
        rule.onNodeWithText("Search accounts").performTextInput("payable")
        rule.onNodeWithText("Bank Account").assertDoesNotExist()
        rule.onNodeWithText("Accounts Payable").performClick()
        // An account with subsidiaries offers only its own.
        rule.onNodeWithText("Select subsidiary").performClick()
        rule.onNodeWithText("CUS-001 - Northwind Traders").assertDoesNotExist()
        rule.onNodeWithText("SUP-002 - Delta Office Supply").performClick()
        // Debit [0] belongs to line one and Credit [1] to line two. 1500 against 1200 leaves the
        // voucher unbalanced.
        texts("Debit")[0].performTextInput("1500")
        texts("Credit")[1].performTextInput("1200")
        rule.onNodeWithText("Not balanced").assertExists()
        rule.onNodeWithText("Save Voucher").performClick()
        rule.onNodeWithText("Voucher is not balanced. Total debit must equal total credit.").assertExists()

        // Makes both sides 1500, which the form reports as balanced.
        texts("Credit")[1].performTextReplacement("1500")
        rule.onNodeWithText("Balanced").assertExists()
        rule.onNodeWithText("Remarks").performTextInput("Office supplies on credit")
        rule.onNodeWithText("Attach Image").performClick()
        // Exactly one launch, asking for any image type.
        assertEquals(listOf("image/*"), launched)
        rule.onNodeWithText("receipt.png").assertExists()
        rule.onNodeWithText("Save Voucher").performClick()
        // The form's "Balance Summary" text disappearing shows that onSaved closed the form.
        waitForText("Balance Summary", present = false)

        val saved = server.vouchers.single { it.remarks == "Office supplies on credit" }
        // The server numbers each type in sequence, so after the seeded JV-0001 and JV-0002 the
        // next is JV-0003.
        assertEquals("JV-0003", saved.voucherNumber)
        // Debit and credit per line, flattened. Line one is 1500 debit and 0 credit, line two is 0
        // debit and 1500 credit.
        assertEquals(listOf(1500.0, 0.0, 0.0, 1500.0), saved.lines.flatMap { listOf(it.debit, it.credit) })
        assertEquals(104L, saved.lines[1].subsidiaryAccountId)
        // The stored upload must carry the same five bytes that imageFile wrote.
        assertArrayEquals(image.readBytes(), server.attachments.single { it.voucherId == saved.id }.bytes)

        // Pulling the list down reloads it.
        rule.onNodeWithText("JV-0003").assertDoesNotExist()
        // The list does not reload by itself after a save, so only the pull brings in the seventh
        // voucher.
        pullDown()
        waitForText("JV-0003")
        rule.onNodeWithText("7 vouchers").assertExists()
    }
}
