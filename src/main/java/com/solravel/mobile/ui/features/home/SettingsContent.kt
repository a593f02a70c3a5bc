package com.solravel.mobile.ui.features.home

import androidx.compose.runtime.Composable
import com.solravel.mobile.app.AppContainer
import com.solravel.mobile.data.local.SessionPreferences
import com.solravel.mobile.ui.features.auth.SettingsScreen

@Composable
internal fun SettingsTabContent(
    appContainer: AppContainer,
    session: SessionPreferences
) {
        // The host passes the live session, so settings recomposes when the session changes.
        SettingsScreen(session, appContainer.authRepository, appContainer.reportRepository, appContainer.sessionManager)
}
