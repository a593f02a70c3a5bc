/*
 * Provides shared Robolectric helpers: the seeded credentials, the application context, a
 * container started with an empty session, a polling wait on the session flow and a switch for the
 * shadowed network. freshContainer clears the store and then uses awaitSession to block until the
 * cleared values arrive, so a test never sees what an earlier test saved. setNetwork replaces the
 * active network's capabilities, which the splash reads.
 */
package com.solravel.mobile

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import com.solravel.mobile.app.AppContainer
import com.solravel.mobile.data.local.SessionPreferences
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The seeded user of stubs/seed.json. */
const val USERNAME = "admin"
const val PASSWORD = "secret123"

val appContext: Context get() = ApplicationProvider.getApplicationContext()

/**
 * The app's container on Robolectric's application. The preferences DataStore is one per process,
 * so what an earlier test saved is cleared first.
 */
fun freshContainer(): AppContainer = AppContainer(appContext).also { container ->
    runBlocking { container.sessionManager.clearAll() }
    // The clear is written through the store and reaches the session flow later, so without this
    // wait a test could still read the previous test's URL or token.
    container.awaitSession { it.baseUrl.isBlank() && it.authToken.isBlank() }
}

/** Waits until the session flow, which the store feeds on another thread, holds what is expected. */
fun AppContainer.awaitSession(condition: (SessionPreferences) -> Boolean): SessionPreferences {
    // Polls every 10ms for up to 5 s; on timeout, check throws with the last session in its
    // message.
    val deadline = System.currentTimeMillis() + 5_000
    // isReady must also be true, so a value read before the store has loaded never counts as a
    // match.
    while (!(sessionManager.isReady.value && condition(sessionManager.session.value))) {
        check(System.currentTimeMillis() < deadline) { "session never matched: ${sessionManager.session.value}" }
        Thread.sleep(10)
    }
    return sessionManager.session.value
}

/** The host's active network: online means INTERNET and VALIDATED, as the splash checks. */
fun setNetwork(online: Boolean) {
    val connectivity = appContext.getSystemService(ConnectivityManager::class.java)!!
    val capabilities = ShadowNetworkCapabilities.newInstance()
    // When offline, no capability is added, so the active network reports neither INTERNET nor
    // VALIDATED.
    if (online) {
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
}
