/*
 * Gates the app behind an animated splash until the session store reports ready, a minimum splash
 * time has passed and an internet check has succeeded, then routes to server setup, login or the
 * signed-in navigation host. WebAccountApp holds the timer and connectivity flags as remembered
 * state, and LaunchedEffect blocks flip them over time. The flags feed a single gating condition
 * and SplashPane, which only renders them. Retrying works by incrementing retryToken from the
 * splash button, which restarts the check and, through the flag changes, the post-connection
 * timer. isInternetAvailable is the one-shot connectivity probe that the check effect calls.
 */
package com.solravel.mobile.app

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solravel.mobile.R
import com.solravel.mobile.ui.features.auth.LoginScreen
import com.solravel.mobile.ui.features.home.AuthenticatedNavHost
import com.solravel.mobile.ui.features.setup.ServerSetupScreen
import kotlinx.coroutines.delay

@Composable
fun WebAccountApp(container: AppContainer) {
    // session and isReady come from StateFlows on the session manager, so any change to them
    // recomposes this function and re-evaluates the gate and the routing below.
    val session by container.sessionManager.session.collectAsState()
    val isReady by container.sessionManager.isReady.collectAsState()
    val context = LocalContext.current
    var splashMinimumTimePassed by remember { mutableStateOf(false) }
    var isCheckingInternet by remember { mutableStateOf(true) }
    var hasInternet by remember { mutableStateOf(false) }
    var postConnectionShowTimePassed by remember { mutableStateOf(false) }
    // Only used as an effect key; its value means nothing, and each increment just forces the
    // check effect to restart.
    var retryToken by remember { mutableIntStateOf(0) }

    // Keyed on Unit, so this runs once while WebAccountApp stays in composition and sets a 1700 ms
    // floor on splash time, even if everything else is ready sooner.
    LaunchedEffect(Unit) {
        delay(1700)
        splashMinimumTimePassed = true
    }

    // Incrementing retryToken restarts this effect. isCheckingInternet is set true before the
    // delay so that the splash shows the checking state at once and the effect below clears
    // postConnectionShowTimePassed.
    LaunchedEffect(retryToken) {
        isCheckingInternet = true
        delay(900)
        // The result is a single snapshot taken after the delay; connectivity is not watched
        // afterwards, so losing the network later does not bring the splash back.
        hasInternet = isInternetAvailable(context)
        isCheckingInternet = false
    }

    // Keyed on both flags, so any change cancels a pending 5000 ms delay and restarts this block.
    // With default timings, a successful first check finishes at about 900 ms and this timer ends
    // at about 5900 ms, which is the earliest point the app can leave the splash.
    LaunchedEffect(isCheckingInternet, hasInternet) {
        if (isCheckingInternet || !hasInternet) {
            postConnectionShowTimePassed = false
        } else {
            // The flag is reset before waiting, so a restart here has to wait the full 5000 ms
            // again rather than reuse an earlier pass.
            postConnectionShowTimePassed = false
            // Once internet is confirmed, keep the splash visible a little longer before entering the app.
            delay(5000)
            postConnectionShowTimePassed = true
        }
    }

    // All five conditions must hold to leave the splash. When the check fails, hasInternet stays
    // false, so the splash with its retry button remains indefinitely until a retry succeeds.
    if (
        !isReady ||
        !splashMinimumTimePassed ||
        isCheckingInternet ||
        !hasInternet ||
        !postConnectionShowTimePassed
    ) {
        // Neither isReady nor the timers are passed in, so while those are still pending after a
        // successful check, the pane already shows its connection-confirmed state.
        SplashPane(
            isCheckingInternet = isCheckingInternet,
            hasInternet = hasInternet,
            onRetryInternetCheck = { retryToken += 1 }
        )
        // The early return keeps the routing below from composing while the splash is shown.
        return
    }

    // The order matters: a blank base URL sends the user to server setup even if a token exists,
    // and login appears only once a URL is set. isBlank also treats whitespace-only values as
    // missing.
    if (session.baseUrl.isBlank()) {
        ServerSetupScreen(container.authRepository, container.sessionManager)
    } else if (session.authToken.isBlank()) {
        LoginScreen(container.authRepository, container.sessionManager)
    } else {
        AuthenticatedNavHost(container, session)
    }
}

/**
 * Draws the splash card: a pulsing halo, a rotating ring and a logo disc with a moving shine,
 * followed by title texts, a progress bar and a status message picked from the two flags. When the
 * check has finished without internet, it also shows a retry button that calls
 * onRetryInternetCheck.
 */
@Composable
private fun SplashPane(
    isCheckingInternet: Boolean,
    hasInternet: Boolean,
    onRetryInternetCheck: () -> Unit
) {
    // One infinite transition drives all five animated values. Their durations differ (3200, 1700,
    // 1900, 2100, 1800 ms), so they drift in and out of phase instead of moving together.
    val animation = rememberInfiniteTransition(label = "splash")
    val ringRotation by animation.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(animation = tween(3200, easing = LinearEasing), repeatMode = RepeatMode.Restart),
        label = "ringRotation"
    )
    val pulseScale by animation.animateFloat(
        initialValue = 0.96f,
        targetValue = 1.04f,
        animationSpec = infiniteRepeatable(animation = tween(1700), repeatMode = RepeatMode.Reverse),
        label = "logoScale"
    )

    // Used as pulseAlpha / 5 below, so the halo's actual alpha ranges from 0.05 to 0.12.
    val pulseAlpha by animation.animateFloat(
        initialValue = 0.25f,
        targetValue = 0.60f,
        animationSpec = infiniteRepeatable(animation = tween(1900), repeatMode = RepeatMode.Reverse),
        label = "haloAlpha"
    )
    // Used as a dp offset for the shine strip. The disc is only 112 dp wide and is clipped to a
    // circle, so the strip is visible only during the middle of each sweep.
    val shineOffset by animation.animateFloat(
        initialValue = -140f,
        targetValue = 140f,
        animationSpec = infiniteRepeatable(animation = tween(2100, easing = LinearEasing), repeatMode = RepeatMode.Restart),
        label = "shineOffset"
    )
    // Only shown while a check is in progress; once the check has finished, displayedProgress
    // ignores it.
    val loadingProgress by animation.animateFloat(
        initialValue = 0.14f,
        targetValue = 0.88f,
        animationSpec = infiniteRepeatable(animation = tween(1800, easing = LinearEasing), repeatMode = RepeatMode.Restart),
        label = "progressValue"
    )
    // isCheckingInternet is tested first, so an in-progress check always shows the checking text
    // whatever hasInternet currently holds.
    val loadingMessage = when {
        isCheckingInternet -> "Checking internet and preparing your workspace..."
        hasInternet -> "Connection confirmed. Finalizing your workspace..."
        else -> "No internet connection found. Connect internet and try again."
    }
    val progressTitle = when {
        isCheckingInternet -> "Secure connection check"
        hasInternet -> "Preparing your dashboard"
        else -> "Waiting for connection"
    }
    // Here hasInternet is tested first, unlike the texts above: a confirmed connection fills the
    // bar (1f), a check in progress shows the looping value, and a failed check freezes the bar at
    // 0.22.
    val displayedProgress = when {
        hasInternet -> 1f
        isCheckingInternet -> loadingProgress
        else -> 0.22f
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color(0xFFFFFCF6),
                        Color(0xFFF4F8FB),
                        Color(0xFFE8F1F4)
                    )
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            shape = RoundedCornerShape(32.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0xF2FFFFFF))
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 28.dp, vertical = 32.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Children of this Box draw in order, so the halo sits at the back, the ring in
                // the middle and the logo disc on top.
                Box(modifier = Modifier.size(148.dp), contentAlignment = Alignment.Center) {
                    Box(
                        modifier = Modifier
                            .size(142.dp)
                            .scale(pulseScale + 0.04f)
                            .background(Color(0xFF3AA6B9).copy(alpha = pulseAlpha / 5f), CircleShape)
                    )
                    // The ring makes one full turn every 3200 ms. The sweep gradient starts and
                    // ends on the same color, so no seam shows where it wraps.
                    Box(
                        modifier = Modifier
                            .size(132.dp)
                            .rotate(ringRotation)
                            .border(
                                width = 2.dp,
                                brush = Brush.sweepGradient(
                                    listOf(
                                        Color(0xFF1F5F78),
                                        Color(0x663AA6B9),
                                        Color(0x141F5F78),
                                        Color(0xFF1F5F78)
                                    )
                                ),
                                shape = CircleShape
                            )
                    )
                    Surface(
                        modifier = Modifier
                            .size(112.dp)
                            .scale(pulseScale)
                            .border(1.dp, Color(0x1A1F5F78), CircleShape),
                        shape = CircleShape,
                        color = Color.White,
                        tonalElevation = 8.dp,
                        shadowElevation = 10.dp
                    ) {
                        // Clipping here confines the angled shine strip to the circular disc.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(CircleShape),
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.app_logo),
                                contentDescription = "App logo",
                                modifier = Modifier.padding(18.dp),
                                contentScale = ContentScale.Fit
                            )
                            // The strip is tilted 18 degrees and moved horizontally by
                            // shineOffset, so it passes over the logo from one side to the other
                            // on each cycle.
                            Box(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .size(width = 34.dp, height = 112.dp)
                                    .rotate(18f)
                                    .offset(x = shineOffset.dp)
                                    .background(
                                        Brush.verticalGradient(
                                            listOf(
                                                Color.Transparent,
                                                Color(0xAAFFFFFF),
                                                Color.Transparent
                                            )
                                        )
                                    )
                            )
                        }
                    }
                }
                Spacer(Modifier.height(4.dp))
                Text(
                    text = "PAS",
                    color = Color(0xFF173746),
                    style = MaterialTheme.typography.headlineMedium
                )
                Text(
                    text = stringResource(R.string.app_full_name),
                    color = Color(0xFF5F7682),
                    style = MaterialTheme.typography.bodyLarge
                )
                Text(
                    text = stringResource(R.string.app_connection_tagline),
                    color = Color(0xFF7B909B),
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    text = progressTitle,
                    color = Color(0xFF6C8390),
                    style = MaterialTheme.typography.bodyMedium
                )
                // The 999 dp corner radius is larger than half the bar height, which rounds both
                // ends fully into a pill shape.
                LinearProgressIndicator(
                    progress = displayedProgress,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(8.dp)
                        .clip(RoundedCornerShape(999.dp)),
                    color = Color(0xFF1F5F78),
                    trackColor = Color(0xFFE0EBF0)
                )
                Text(
                    text = loadingMessage,
                    color = Color(0xFF1F5F78),
                    style = MaterialTheme.typography.titleMedium
                )

                // Shown only after a check has finished with no internet. Tapping the button
                // increments retryToken in WebAccountApp, which restarts the check and puts the
                // pane back into its checking state.
                if (!isCheckingInternet && !hasInternet) {
                    Text(
                        text = "Tap below after internet is available.",
                        color = Color(0xFF5F7682),
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Button(onClick = onRetryInternetCheck) {
                        Text("Check internet again")
                    }
                }
            }
        }
    }
}

/**
 * Returns false early when the connectivity service, the active network or its capabilities are
 * unavailable. Otherwise it requires both INTERNET and VALIDATED, so a network that is connected
 * but has not passed the system's validation check (for example, behind a captive portal) still
 * counts as offline.
 */
private fun isInternetAvailable(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    val activeNetwork = connectivityManager.activeNetwork ?: return false
    val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
}
