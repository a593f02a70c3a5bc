/*
 * Draws the login screen from two lifecycle-aware states, the view model's form state and the
 * saved session, plus four looping animation values from one infinite transition. All of these,
 * with the focus requester, keyboard controller and focus manager, go to LoginColumnContent inside
 * SetupBackdropCard. They are passed as State objects rather than values, so LoginScreen itself
 * never reads the per-frame animation values and is not recomposed by them.
 */
package com.solravel.mobile.ui.features.auth

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.solravel.mobile.data.local.SessionManager
import com.solravel.mobile.data.repository.AuthRepository
import com.solravel.mobile.ui.features.setup.SetupBackdropCard
import com.solravel.mobile.ui.features.setup.ShineContent

/**
 * The login card on the same backdrop and logo animations as server setup. A successful login
 * stores the token, and the app then leaves this screen for home.
 */
@Composable
fun LoginScreen(
    authRepository: AuthRepository,
    sessionManager: SessionManager,
    model: LoginViewModel = viewModel(factory = LoginViewModel.factory(authRepository))
) {
    val state = model.uiState.collectAsStateWithLifecycle()
    // The live session supplies the company name saved with the server.
    val session = sessionManager.session.collectAsStateWithLifecycle()
    // Remembered so the same requester is passed on every recomposition.
    val passwordFocusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // One transition drives all four values, and they keep running for as long as this screen
    // stays in the composition.
    val infiniteTransition = rememberInfiniteTransition(label = "login")
    // Restart jumps from 360 back to 0, which is the same angle, so the ring turns smoothly at one
    // turn per 3.2 seconds.
    val ringRotation = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(3200, easing = LinearEasing), RepeatMode.Restart),
        label = "ringRotation"
    )
    // Reverse makes the value grow from 0.96 to 1.04 over 1.7 seconds and shrink back, a 3.4
    // second pulse.
    val logoScale = infiniteTransition.animateFloat(
        initialValue = 0.96f,
        targetValue = 1.04f,
        animationSpec = infiniteRepeatable(tween(1700), RepeatMode.Reverse),
        label = "logoScale"
    )
    val haloAlpha = infiniteTransition.animateFloat(
        initialValue = 0.25f,
        targetValue = 0.6f,
        animationSpec = infiniteRepeatable(tween(1900), RepeatMode.Reverse),
        label = "haloAlpha"
    )
    // Rises linearly from -140 to 140 over 2.1 seconds, then jumps back to -140, so it only ever
    // moves one way.
    val shineOffset = infiniteTransition.animateFloat(
        initialValue = -140f,
        targetValue = 140f,
        animationSpec = infiniteRepeatable(tween(2100, easing = LinearEasing), RepeatMode.Restart),
        label = "shineOffset"
    )

    SetupBackdropCard {
        // LoginColumnContent returns a function of the card's content receiver, which is called
        // here with this.
        LoginColumnContent(
            viewModel = model,
            passwordFocusRequester = passwordFocusRequester,
            logoScale = logoScale,
            haloAlpha = haloAlpha,
            ringRotation = ringRotation,
            shineOffset = shineOffset,
            session = session,
            state = state,
            keyboardController = keyboardController,
            focusManager = focusManager
        ).invoke(this)
    }
}

/** The app logo with its moving shine band, drawn as on the setup screen. */
@Composable
internal fun LoginShine(shineOffset: State<Float>) = ShineContent(shineOffset)
