/*
 * Builds a settings list item from ProfileActionsCard, handing it the current message plus two
 * callbacks that launch in the given scope: one logs out, the other clears the session store.
 */
package com.solravel.mobile.ui.features.auth

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solravel.mobile.data.local.SessionManager
import com.solravel.mobile.data.repository.AuthRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// content of the profile actions item { ... } in the settings list
@Composable
internal fun LazyItemScope.SettingsScreenProfileItem(
    messageState: MutableState<String>,
    scope: CoroutineScope,
    authRepository: AuthRepository,
    sessionManager: SessionManager,
) = ProfileActionsCard(
    messageState.value,
    {
        scope.launch {
            authRepository.logout()
            // Runs only after logout returns; if it throws, the message stays unchanged.
            messageState.value = "Signed out successfully."
        }
    },
    {
        scope.launch {
            sessionManager.clearAll()
        }
    },
)
