/*
 * Drives the app's real repositories against a MockWebServer on loopback, so each failure() call
 * sends one HTTP request and returns the message of the Result it yields. The container's base URL
 * points at the server's /pas/ path before any test runs, which is why request paths carry that
 * prefix. Each test enqueues canned responses in the order its calls will consume them.
 * takeRequest then reads back what the app actually sent, headers included.
 */
package com.solravel.mobile.data

import com.solravel.mobile.awaitSession
import com.solravel.mobile.freshContainer
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** safeApiCall's error mapping and the two interceptors, through the app's own MobileApi. */
@RunWith(RobolectricTestRunner::class)
class NetworkCallTest {
    /**
     * Port 0 lets the system pick a free port. JUnit builds a fresh instance for every test, so
     * every test gets its own server and its own container.
     */
    private val server = MockWebServer().apply { start(java.net.InetAddress.getByName("127.0.0.1"), 0) }
    private val container = freshContainer().also {
        // saveBaseUrl suspends, so it is run to completion here. Without it the repositories would
        // have no server to call.
        runBlocking { it.sessionManager.saveBaseUrl(server.url("/pas/").toString()) }
    }

    @After
    fun stop() = server.shutdown()

    private fun json(code: Int, body: String) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body)

    /**
     * Null when the call succeeds, otherwise the message the error mapping produced.
     */
    private fun failure(): String? = runBlocking { container.dashboardRepository.loadDashboard() }.exceptionOrNull()?.message

    @Test
    fun errorBodiesGiveTheFirstFieldErrorThenTheMessageThenTheStatus() {
        // Both field errors are present, yet only the first message of the first field is shown,
        // ahead of the top-level message.
        server.enqueue(json(422, """{"message":"The given data was invalid.","errors":{"login":["Wrong password."],"x":["Other."]}}"""))
        assertEquals("Wrong password.", failure())
        server.enqueue(json(401, """{"message":"Unauthenticated."}"""))
        assertEquals("Unauthenticated.", failure())
        // With no JSON body the message falls back to the status line's reason text, and an empty
        // body and a non-JSON body give the same result.
        server.enqueue(MockResponse().setResponseCode(500).setBody(""))
        assertEquals("Server Error", failure())
        server.enqueue(MockResponse().setResponseCode(500).setBody("oops"))
        assertEquals("Server Error", failure())
    }

    @Test
    fun nonJsonHtmlAndUnreachableServersGiveReadableMessages() {
        server.enqueue(MockResponse().setHeader("Content-Type", "text/plain").setBody("hello there"))
        assertTrue(failure()!!.startsWith("The server returned an unexpected response (not JSON)."))
        server.enqueue(MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody("<html></html>"))
        assertTrue(failure()!!.contains("Server returned an HTML page (HTTP 200) instead of JSON."))
        // Shutting the server down mid-test makes the next call fail to connect, and that failure
        // has its own message rather than an HTTP one.
        server.shutdown()
        assertTrue(failure()!!.startsWith("Unable to connect to the server."))
    }

    @Test
    fun requestsGoToTheSavedServerWithTheBearerTokenOnceLoggedIn() {
        server.enqueue(json(200, """{"message":"ok"}"""))
        runBlocking { container.voucherRepository.deleteVoucher(5) }
        // takeRequest blocks until the server has recorded a request, so it is read only after the
        // call has returned.
        val anonymous = server.takeRequest()
        assertEquals("/pas/api/mobile/vouchers/5", anonymous.path)
        assertNull(anonymous.getHeader("Authorization"))

        runBlocking {
            container.sessionManager.saveLogin(
                "tok-9", 1L, "A", "a", "r", "C", "", "", "", "", "", "", "", "", "", "", "", "", "USD", "Dollar", "$",
            )
        }
        // Waits for the saved token to reach the session flow, since a request sent before that
        // would go out without the header.
        container.awaitSession { it.authToken == "tok-9" }
        server.enqueue(json(200, """{"message":"Voucher deleted."}"""))
        val result = runBlocking { container.voucherRepository.deleteVoucher(6) }
        assertEquals("Voucher deleted.", result.getOrThrow().message)
        assertEquals("Bearer tok-9", server.takeRequest().getHeader("Authorization"))
    }
}
