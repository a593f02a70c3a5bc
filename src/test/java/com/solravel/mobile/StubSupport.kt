/*
 * Signs a container in against a running server stub with the seeded credentials, then waits until
 * the saved token shows up.
 */
package com.solravel.mobile

import com.solravel.mobile.app.AppContainer
import com.solravel.mobile.data.local.SessionPreferences
import kotlinx.coroutines.runBlocking
import stubs.AccountingServerStub

/** Saves the stand-in as the server and logs in through the app's own repository. */
fun AppContainer.signIn(server: AccountingServerStub): SessionPreferences {
    // runBlocking is needed because both calls suspend; getOrThrow fails the test on a rejected
    // login.
    runBlocking {
        sessionManager.saveBaseUrl(server.baseUrl)
        authRepository.login(USERNAME, PASSWORD).getOrThrow()
    }
    // The token reaches the session flow on another thread, so it is polled for until it is
    // non-blank.
    return awaitSession { it.authToken.isNotBlank() }
}

