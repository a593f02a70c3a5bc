/*
 * Drives the real app through splash, server setup and login, and prints the text of each screen
 * it reaches. The compose rule is created empty because MainActivity is started through
 * ActivityScenario rather than by the rule. The server, username and password come from system
 * properties, with local defaults.
 */
package com.solravel.mobile.app

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.solravel.mobile.freshContainer
import com.solravel.mobile.setNetwork
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Starts the app on Robolectric, the Android host here, against a running server (the README's
 * start): MainActivity with the network online and nothing saved, then server setup with
 * -Dserver, login with -Dusername / -Dpassword, printing the text of each screen it reaches.
 * Not one of the tests: its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class AppLauncher {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Walks the semantics tree level by level: each step gathers all children of the previous
     * level, and an empty level ends the sequence. The Text values of every node are printed once
     * each, in order of first appearance.
     */
    private fun show(screen: String) {
        val texts = rule.onAllNodes(isRoot()).fetchSemanticsNodes().flatMap { root ->
            generateSequence(listOf(root)) { nodes -> nodes.flatMap { it.children }.ifEmpty { null } }.flatten()
        }.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        println("== $screen\n" + texts.distinct().joinToString("\n"))
    }

    @Test
    fun start() {
        freshContainer()
        setNetwork(online = true)
        launchApp()
        rule.passSplash()
        rule.waitForText("Connect Your Domain")
        show("Server setup")
        // Falls back to a local server address when -Dserver is not given.
        rule.onNode(hasSetTextAction() and hasText("Domain")).performTextInput(System.getProperty("server", "http://127.0.0.1:8080/"))
        rule.onNodeWithText("Continue").performClick()
        rule.waitForText("Welcome to PAS")
        show("Login")
        rule.onNode(hasSetTextAction() and hasText("Username")).performTextInput(System.getProperty("username", "admin"))
        rule.onNode(hasSetTextAction() and hasText("Password")).performTextInput(System.getProperty("password", "secret123"))
        rule.onNodeWithText("Login").performClick()
        rule.waitForText("Business Overview")
        // The dashboard's data arrives after its title, so the wait lasts until either a "Recent
        // Vouchers" text or a text containing "Unable" appears, capturing a loaded or a failed
        // state.
        rule.waitUntil(10_000) { rule.count("Recent Vouchers", substring = true) > 0 || rule.count("Unable", substring = true) > 0 }
        show("Dashboard")
    }
}
