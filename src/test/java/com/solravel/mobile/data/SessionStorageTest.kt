/*
 * Exercises the session store directly. The server address and the login are saved separately, and
 * the two clear calls differ in whether the server survives. Reads after saveLogin and after the
 * clears go through awaitSession, so they see the flow once each write has landed.
 */
package com.solravel.mobile.data

import com.solravel.mobile.awaitSession
import com.solravel.mobile.freshContainer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionStorageTest {
    @Test
    fun savesTheServerAndTheLoginAndClearsThemApart() = runBlocking {
        val container = freshContainer()
        val manager = container.sessionManager
        // A fresh container reports ready at once, before anything is saved.
        assertTrue(manager.isReady.value)

        manager.saveBaseUrl("https://books.example.com/")
        assertEquals("https://books.example.com/", manager.session.value.baseUrl)

        // The arguments are positional: token, user id, then the user, company and currency
        // fields, with the currency symbol last.
        manager.saveLogin(
            "tok-1", 7L, "Amina Rahman", "admin", "Administrator", "Harbor Supplies", "Tagline",
            "mail@example.com", "0100", "0170", "https://example.com", "TAX-9", "Line 1", "Line 2",
            "Dhaka", "Dhaka Division", "1212", "Bangladesh", "BDT", "Taka", "৳",
        )
        val saved = container.awaitSession { it.authToken == "tok-1" }
        assertEquals(7L, saved.userId)
        assertEquals("Harbor Supplies", saved.companyName)
        assertEquals("1212", saved.companyPostalCode)
        assertEquals("৳", saved.currencySymbol)
        assertEquals("https://books.example.com/", saved.baseUrl)

        // Token, user and company fields go back to empty defaults (empty strings and a zero id)
        // while the base URL stays.
        manager.clearSessionKeepServer()
        val loggedOut = container.awaitSession { it.authToken.isEmpty() }
        assertEquals("https://books.example.com/", loggedOut.baseUrl)
        assertEquals("", loggedOut.companyName)
        assertEquals(0L, loggedOut.userId)

        // clearAll also blanks the server, leaving no base URL at all.
        manager.clearAll()
        assertEquals("", container.awaitSession { it.baseUrl.isEmpty() }.baseUrl)
    }
}
