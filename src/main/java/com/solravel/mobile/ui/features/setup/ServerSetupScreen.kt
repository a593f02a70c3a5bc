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
 * The screen only renders uiState and forwards edits and the Connect tap to the view model. The
 * default model is built from the two repositories, so a caller passing its own model skips that
 * factory.
 */
@Composable
fun ServerSetupScreen(
    authRepository: AuthRepository,
    sessionManager: SessionManager,
    model: ServerSetupViewModel = viewModel(
        factory = ServerSetupViewModel.factory(authRepository, sessionManager)
    )
) {
    // Collection pauses while the lifecycle is below STARTED, so updates made in the background
    // show up on return.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // One transition drives all five animations. They run for as long as the screen stays
    // composed.
    val infiniteTransition = rememberInfiniteTransition(label = "office-setup")
    // One full turn every 3200 ms. Restart causes no visible jump because 360° looks the same as
    // 0°.
    val ringRotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 3200, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "ringRotation"
    )
    // Reverse swings the scale 0.96 → 1.04 → 0.96 with no snap. The halo and the logo tile share
    // it, so they pulse together.
    val pulseScale by infiniteTransition.animateFloat(
        initialValue = 0.96f,
        targetValue = 1.04f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1700),
            repeatMode = RepeatMode.Reverse
        ),
        label = "logoScale"
    )
    // The 1900 ms period differs from the scale's 1700 ms, so fading and pulsing drift in and out
    // of step.
    val pulseAlpha by infiniteTransition.animateFloat(
        initialValue = 0.25f,
        targetValue = 0.6f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1900),
            repeatMode = RepeatMode.Reverse
        ),
        label = "haloAlpha"
    )
    // Used as translationX, so these are pixels, not dp. The band covers a different share of the
    // 92 dp tile on each screen density. Restart snaps it back to the left edge after each pass.
    val shineOffset by infiniteTransition.animateFloat(
        initialValue = -140f,
        targetValue = 140f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 2100, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "shineOffset"
    )
    // A fraction of the available width, from 18% to 90%. Restart makes the bar jump back to 18%
    // every 1800 ms.
    val progressValue by infiniteTransition.animateFloat(
        initialValue = 0.18f,
        targetValue = 0.9f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1800, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "progressValue"
    )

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
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(32.dp),
                colors = CardDefaults.cardColors(containerColor = Color(0xF2FFFFFF))
            ) {
                Column(
                    modifier = Modifier.padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(18.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(
                        modifier = Modifier.size(180.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The first and last sweep colours are equal, so the rotating ring shows
                        // no seam where the sweep wraps.
                        Box(
                            modifier = Modifier
                                .size(180.dp)
                                .rotate(ringRotation)
                                .background(
                                    brush = Brush.sweepGradient(
                                        colors = listOf(
                                            Color(0x66F12B47),
                                            Color(0x33C4C4C4),
                                            Color(0x66CA192E),
                                            Color(0x33F53B5F),
                                            Color(0x66F12B47)
                                        )
                                    ),
                                    shape = CircleShape
                                )
                        )
                        // The halo is scaled before the alpha is applied, and it stays inside the
                        // 180 dp ring.
                        Box(
                            modifier = Modifier
                                .size(146.dp)
                                .scale(pulseScale)
                                .alpha(pulseAlpha)
                                .background(
                                    brush = Brush.radialGradient(
                                        listOf(
                                            Color(0x33F12B47),
                                            Color.Transparent
                                        )
                                    ),
                                    shape = CircleShape
                                )
                        )
                        // The clip comes before the background, so both the white fill and the
                        // children below are cut to the rounded tile. This keeps the sliding shine
                        // inside it.
                        Box(
                            modifier = Modifier
                                .size(92.dp)
                                .scale(pulseScale)
                                .clip(RoundedCornerShape(28.dp))
                                .background(Color.White)
                        ) {
                            // Children draw in order, so the shine box below is painted over
                            // FabricCake.
                            FabricCake(modifier = Modifier.fillMaxSize())
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(
                                        Brush.linearGradient(
                                            listOf(
                                                Color.Transparent,
                                                Color(0x66FFFFFF),
                                                Color.Transparent
                                            )
                                        )
                                    )
                                    .graphicsLayer {
                                        // Translation is applied in the graphics layer, so the
                                        // animation moves the band without re-measuring the
                                        // layout.
                                        translationX = shineOffset
                                    }
                            )
                        }
                    }

                    Text(
                        text = "Example Office Base",
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.ExtraBold,
                        color = Color(0xFFB23B4F)
                    )

                    // Placeholder bars; only the middle one follows the animated progress
                    repeat(3) { index ->
                        val width = when (index) {
                            0 -> 0.82f
                            // Only this bar is animated; the other two keep fixed fractions of the
                            // width.
                            1 -> progressValue
                            else -> 0.72f
                        }
                        // The 999 dp corner radius is far above half the 10 dp height, so the
                        // corners are scaled down to a full pill shape.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(width)
                                .height(10.dp)
                                .clip(RoundedCornerShape(999.dp))
                                .background(
                                    Brush.horizontalGradient(
                                        listOf(
                                            Color(0xFFF24B62),
                                            Color(0xFFF8C455),
                                            Color(0xFF38A3FF)
                                        )
                                    )
                                )
                        )
                    }

                    OutlinedTextField(
                        value = uiState.host,
                        onValueChange = model::updateHost,
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("IP or hostname") },
                        singleLine = true
                    )

                    // The port is kept as text, with the default keyboard and no numeric filtering
                    // here.
                    OutlinedTextField(
                        value = uiState.port,
                        onValueChange = model::updatePort,
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Port") },
                        singleLine = true
                    )

                    // The number keyboard and masking affect only input and display; the PIN
                    // itself stays in uiState.pin.
                    OutlinedTextField(
                        value = uiState.pin,
                        onValueChange = model::updatePin,
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Startup PIN") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                        visualTransformation = PasswordVisualTransformation()
                    )

                    // Disabled while loading, so a second tap cannot start another connect during
                    // one in progress.
                    Button(
                        onClick = model::connectAndVerifyPin,
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !uiState.isLoading
                    ) {
                        Text(if (uiState.isLoading) "Connecting..." else "Connect")
                    }

                    // No text is shown while message is null.
                    uiState.message?.let { message ->
                        Text(message)
                    }
                }
            }
        }
    }
}
