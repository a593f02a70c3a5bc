/*
 * normalizeBaseUrl trims the input, adds https only when no scheme is given, keeps a given scheme
 * and port, and collapses trailing slashes to exactly one. It returns null when nothing usable is
 * left.
 */
package com.solravel.mobile.data

import com.solravel.mobile.data.repository.AuthRepository.Companion.normalizeBaseUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class NormalizeBaseUrlTest {
    @Test
    fun addsHttpsAndEndsThePathWithOneSlash() {
        assertEquals("https://books.example.com/", normalizeBaseUrl("  books.example.com "))
        assertEquals("http://10.0.0.5:8080/", normalizeBaseUrl("http://10.0.0.5:8080"))
        assertEquals("https://example.com/pas/", normalizeBaseUrl("https://example.com/pas///"))
    }

    @Test
    fun refusesBlankAndUnparseableInput() {
        assertNull(normalizeBaseUrl("   "))
        assertNull(normalizeBaseUrl("https://"))
        // A space inside the host makes the input unparseable instead of being trimmed away.
        assertNull(normalizeBaseUrl("http://exa mple.com"))
    }
}
