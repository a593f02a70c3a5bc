/*
 * Provides helpers shared by the app tests: launching MainActivity, counting nodes by their text,
 * stepping the test clock past the splash timers and waiting up to 10 s for a text to appear.
 */
package com.solravel.mobile.app

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario

/** Starts the app as Android does, through its launcher activity. */
fun launchApp(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

/** How many nodes show the text; hidden keep-alive tabs stay in the tree, so counts tell screens apart. */
fun ComposeTestRule.count(text: String, substring: Boolean = false) =
    onAllNodesWithText(text, substring).fetchSemanticsNodes().size

/** Lets the splash's timers run (1.7 s minimum, 0.9 s check, 5 s after a confirmed connection). */
fun ComposeTestRule.passSplash() {
    // Only the test clock moves forward; no real time passes.
    mainClock.advanceTimeBy(7_000)
}

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(10_000) {
        // Letting the UI settle first means each count sees a finished recomposition.
        waitForIdle()
        count(text, substring) > 0
    }
