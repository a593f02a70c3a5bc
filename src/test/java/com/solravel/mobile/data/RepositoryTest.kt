/*
 * Calls the repositories the way the screens do and checks the paths, query strings and bodies
 * they send, through MockWebServer's recorded requests. It also checks what each call writes to
 * the session. Every enqueued response is consumed by the next call, so enqueue order and call
 * order must match.
 */
package com.solravel.mobile.data

import android.net.Uri
import com.solravel.mobile.appContext
import com.solravel.mobile.awaitSession
import com.solravel.mobile.freshContainer
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The repositories' calls, as the app makes them, against a local HTTP server. */
@RunWith(RobolectricTestRunner::class)
class RepositoryTest {
    private val server = MockWebServer().apply { start(java.net.InetAddress.getByName("127.0.0.1"), 0) }
    /**
     * No base URL is saved here, so each test saves the server address itself before any call that
     * needs one.
     */
    private val container = freshContainer()

    @After
    fun stop() = server.shutdown()

    private fun json(body: String) =
        MockResponse().setHeader("Content-Type", "application/json").setBody(body)

    @Test
    fun handshakeGoesToTheEnteredServerAndLoginSavesTheSession() = runBlocking {
        server.enqueue(json("""{"appName":"PAS","companyName":"Harbor","apiVersion":"1","status":"ok"}"""))
        // The entered address lacks the trailing slash, and validateServer hands back the
        // normalized base URL alongside the parsed handshake.
        val (baseUrl, handshake) = container.authRepository.validateServer(server.url("/").toString().removeSuffix("/"))
            .getOrThrow()
        assertEquals(server.url("/").toString(), baseUrl)
        assertEquals("Harbor", handshake.companyName)
        assertEquals("/api/mobile/system/handshake", server.takeRequest().path)

        // The test saves the returned base URL itself, so that login has a server to post to.
        container.sessionManager.saveBaseUrl(baseUrl)
        server.enqueue(json("""{"token":"t-1","user":{"id":3,"fullName":"Amina","username":"admin","roleName":"Admin"},
            "company":{"businessName":"Harbor","city":"Dhaka","currencyCode":"BDT","currencyName":"Taka"}}"""))
        container.authRepository.login("admin", "pw").getOrThrow()
        // The credentials go out as a JSON body whose keys are login and password, in that order.
        assertEquals("""{"login":"admin","password":"pw"}""", server.takeRequest().body.readUtf8())
        val session = container.awaitSession { it.authToken == "t-1" }
        assertEquals("Amina", session.userFullName)
        assertEquals("Dhaka", session.companyCity)
        // The company block carries no currency symbol, and the stored field ends up as an empty
        // string rather than null.
        assertEquals("", session.currencySymbol)

        // A bare 500 makes logout report failure, yet the session is still cleared while the saved
        // server stays.
        server.enqueue(MockResponse().setResponseCode(500))
        assertTrue(container.authRepository.logout().isFailure)
        assertEquals(baseUrl, container.awaitSession { it.authToken.isEmpty() }.baseUrl)
    }

    @Test
    fun reportsLeaveNullFiltersOutAndAttachmentsUploadAsImageParts() = runBlocking {
        container.sessionManager.saveBaseUrl(server.url("/").toString())
        server.enqueue(json("""{"periodLabel":"All","rows":[],"totals":{"openingDr":0,"openingCr":0,"runningDebit":0,"runningCredit":0,"closingDr":0,"closingCr":0}}"""))
        container.reportRepository.loadTrialBalance(null, "2026-01-31").getOrThrow()
        // The null from date is left out of the query entirely instead of being sent blank.
        assertEquals("/api/mobile/reports/trial-balance?to_date=2026-01-31", server.takeRequest().path)

        server.enqueue(json("""{"url":"x"}"""))
        // The result is not checked here, only the query string and the order of its parameters.
        container.reportRepository.loadBalanceSheet("2026-03-31", periodMode = "month", year = 2026, month = 3)
        assertEquals(
            "/api/mobile/reports/balance-sheet?as_of_date=2026-03-31&period_mode=month&year=2026&month=3",
            server.takeRequest().path,
        )

        // Three bytes in the app's cache folder are enough for a file Uri that the content
        // resolver can open.
        val image = File(appContext.cacheDir, "receipt.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        server.enqueue(json("""{"id":1,"fileName":"attachment.png","url":"/files/1","contentType":"image/png","sizeKb":0.1}"""))
        container.voucherRepository.uploadAttachment(4, Uri.fromFile(image), appContext.contentResolver).getOrThrow()
        val upload = server.takeRequest()
        assertEquals("/api/mobile/vouchers/4/attachments", upload.path)
        // The multipart body names its file part image.
        assertTrue(upload.body.readUtf8().contains("name=\"image\""))
    }
}
