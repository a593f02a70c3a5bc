/*
 * Builds the server setup screen. It creates or reuses a view model, collects its UI state with
 * lifecycle awareness, and drives five looping animations from one shared infinite transition. The
 * state and every animated value are handed to ServerSetupColumnContent as State objects rather
 * than read values, so this function never reads them itself. That content is drawn inside
 * SetupBackdropCard, which paints a vertical gradient and centres a rounded, nearly opaque card.
 */
package com.solravel.mobile.ui.features.setup

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.solravel.mobile.data.local.SessionManager
import com.solravel.mobile.data.repository.AuthRepository

/**
 * viewModel() scopes the instance to the nearest ViewModelStoreOwner, so the factory runs only
 * when no instance exists yet; later calls with other repository arguments get the existing model.
 */
@Composable
fun ServerSetupScreen(
    authRepository: AuthRepository,
    sessionManager: SessionManager,
    model: ServerSetupViewModel = viewModel(
        factory = ServerSetupViewModel.factory(authRepository, sessionManager)
    )
) {
    // Collection pauses while the lifecycle is below STARTED, so a backgrounded screen stops
    // receiving state updates.
    val uiState = model.uiState.collectAsStateWithLifecycle()
    // All five animations share this one transition and run for as long as the screen is in
    // composition.
    val infiniteTransition = rememberInfiniteTransition(label = "office-setup")
    // Linear easing gives a constant speed of one full turn per 3.2 s, and restarting from 360 to
    // 0 is invisible because both are the same angle.
    val ringRotation = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 3200, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "ringRotation"
    )
    // Reverse mode swings 0.96 to 1.04 and back with no jump, giving a full cycle of 3.4 s using
    // the tween's default easing.
    val pulseScale = infiniteTransition.animateFloat(
        initialValue = 0.96f,
        targetValue = 1.04f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1700),
            repeatMode = RepeatMode.Reverse
        ),
        label = "logoScale"
    )
    // The 1.9 s leg gives a 3.8 s cycle against the scale's 3.4 s, so halo and logo drift out of
    // phase and line up again only every 64.6 s.
    val pulseAlpha = infiniteTransition.animateFloat(
        initialValue = 0.25f,
        targetValue = 0.6f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1900),
            repeatMode = RepeatMode.Reverse
        ),
        label = "haloAlpha"
    )
    // Used as the band's x offset in dp, so it starts and ends outside the 112 dp logo circle.
    // Restart snaps it back to the left edge after each pass.
    val shineOffset = infiniteTransition.animateFloat(
        initialValue = -140f,
        targetValue = 140f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 2100, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "shineOffset"
    )
    // The value climbs from 0.18 to 0.9 in 1.8 s and then snaps back, so it never shows as empty
    // or full.
    val progressValue = infiniteTransition.animateFloat(
        initialValue = 0.18f,
        targetValue = 0.9f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1800, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "progressValue"
    )

    // The content lambda runs in the Card's ColumnScope, so whatever ServerSetupColumnContent
    // emits is stacked vertically inside the card.
    SetupBackdropCard {
        ServerSetupColumnContent(
            viewModel = model,
            logoScale = pulseScale,
            haloAlpha = pulseAlpha,
            ringRotation = ringRotation,
            shineOffset = shineOffset,
            uiState = uiState,
            progressValue = progressValue
        )
    }
}

/** The pale backdrop with the centred white card that the setup and login screens draw their content in. */
@Composable
internal fun SetupBackdropCard(content: @Composable ColumnScope.() -> Unit) {
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color(0xFFFFFCF6),
                        Color(0xFFF4F8FB),
                        Color(0xFFE8F1F4)
                    )
                )
            )
    ) {
        // The 24 dp padding keeps the card off the screen edges, and Arrangement.Center centres it
        // vertically.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Alpha 0xF2 is about 95% opacity, so the backdrop shows faintly through the card.
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(32.dp),
                colors = CardDefaults.cardColors(containerColor = Color(0xF2FFFFFF))
            ) {
                content()
            }
        }
    }
}
