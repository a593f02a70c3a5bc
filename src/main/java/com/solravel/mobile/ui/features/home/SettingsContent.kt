package com.solravel.mobile.ui.features.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.solravel.mobile.app.AppContainer
import com.solravel.mobile.data.local.SessionManager
import com.solravel.mobile.data.local.SessionPreferences
import com.solravel.mobile.data.repository.AuthRepository
import com.solravel.mobile.data.repository.ReportRepository
import com.solravel.mobile.ui.features.auth.SettingsScreen

internal class SettingsContent(
    private val appContainer: AppContainer,
    private val liveSession: State<SessionPreferences?>
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Reading liveSession.value here recomposes settings when the session changes, and it may
        // pass null. The mask gives each argument its own 3-bit slot at shifts 0, 3, 6 and 9.
        SettingsScreen(liveSession.value, appContainer.authRepository, appContainer.reportRepository, appContainer.sessionManager, composer, SessionPreferences.`$stable` or (AuthRepository.`$stable` shl 3) or (ReportRepository.`$stable` shl 6) or (SessionManager.`$stable` shl 9))
    }
}
