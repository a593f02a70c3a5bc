/*
 * Renders the server setup screen's column: an animated logo emblem, heading texts, a domain
 * field, a tappable demo link, a progress bar while connecting, the connect button, and handshake
 * or error text. The caller passes animation values and the UI state as State objects. Reading
 * their value during composition makes this content recompose whenever they change. User actions
 * go back only through the view model's onDomainChange and onConnect, and the layout keeps no
 * state of its own.
 */
package com.solravel.mobile.ui.features.setup

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solravel.mobile.R

/**
 * Although it extends ColumnScope, it places everything inside its own padded inner Column, so the
 * caller's column only sees one child.
 */
@Composable
internal fun ColumnScope.ServerSetupColumnContent(
    viewModel: ServerSetupViewModel,
    logoScale: State<Float>,
    haloAlpha: State<Float>,
    ringRotation: State<Float>,
    shineOffset: State<Float>,
    uiState: State<ServerSetupUiState>,
    progressValue: State<Float>
) {
    Column(
        modifier = Modifier.padding(horizontal = 24.dp, vertical = 30.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Layers inside this 148 dp box are drawn in order, so the halo sits at the bottom, then
        // the ring, with the white logo surface on top.
        Box(
            modifier = Modifier.size(148.dp),
            contentAlignment = Alignment.Center
        ) {
            // The halo tracks the logo pulse but is always 0.04 larger, and its alpha is haloAlpha
            // divided by 5. For example, haloAlpha 1.0 gives an alpha of 0.2, and logoScale 1.0
            // scales it to 1.04.
            Box(
                modifier = Modifier
                    .size(142.dp)
                    .scale(logoScale.value + 0.04f)
                    .background(Color(0xFF3AA6B9).copy(alpha = haloAlpha.value / 5f), CircleShape)
            )
            // Rotation comes before the border, so the sweep gradient itself spins by ringRotation
            // degrees. The colour list starts and ends with the same colour, so the gradient's
            // join shows no seam.
            Box(
                modifier = Modifier
                    .size(132.dp)
                    .rotate(ringRotation.value)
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
            // At 112 dp the surface is smaller than the 132 dp ring and the 142 dp halo, which
            // leaves both visible around it while it pulses with logoScale.
            Surface(
                modifier = Modifier
                    .size(112.dp)
                    .scale(logoScale.value)
                    .border(1.dp, Color(0x1A1F5F78), CircleShape),
                shape = CircleShape,
                color = Color.White,
                tonalElevation = 8.dp,
                shadowElevation = 10.dp
            ) {
                ShineContent(shineOffset = shineOffset)
            }
        }
        Text("Connect Your Domain", color = Color(0xFF173746), style = MaterialTheme.typography.headlineMedium)
        Text(
            text = stringResource(R.string.app_full_name),
            color = Color(0xFF5F7682),
            style = MaterialTheme.typography.bodyLarge
        )
        Text(
            "Enter your domain name where your PAS dashboard is running.",
            color = Color(0xFF7B909B),
            style = MaterialTheme.typography.bodyMedium
        )

        // The field shows uiState's domain, not its own text, so a keystroke appears only after
        // onDomainChange is reflected back in the state.
        OutlinedTextField(
            value = uiState.value.domain,
            onValueChange = viewModel::onDomainChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Domain") },
            placeholder = { Text("https://your-domain.example/") },
            singleLine = true
        )

        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Demo Link:", color = Color(0xFFAEC6CF), style = MaterialTheme.typography.labelSmall)
            // Tapping the link fills the domain through the same onDomainChange path as typing.
            Text(
                text = "https://dashboard.demo.example/",
                color = Color(0xFF1F5F78),
                style = MaterialTheme.typography.labelSmall,
                modifier = Modifier.clickable { viewModel.onDomainChange("https://dashboard.demo.example/") }
            )
        }

        // The status text and progress bar exist only while loading. progressValue is passed as
        // the bar's fraction, and the 999 dp corner radius gives the 8 dp bar fully rounded ends.
        if (uiState.value.isLoading) {
            Text("Checking secure server connection", color = Color(0xFF6C8390), style = MaterialTheme.typography.bodyMedium)
            LinearProgressIndicator(
                progress = progressValue.value,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp)
                    .clip(RoundedCornerShape(999.dp)),
                color = Color(0xFF1F5F78),
                trackColor = Color(0xFFE0EBF0)
            )
        }

        // The button is disabled while loading, so onConnect cannot be triggered again mid-check.
        // Its label switches to match the loading state.
        Button(
            onClick = viewModel::onConnect,
            modifier = Modifier.fillMaxWidth(),
            enabled = !uiState.value.isLoading,
            content = { Text(if (uiState.value.isLoading) "Connecting" else "Continue") }
        )

        // A blank handshake text is not shown
        uiState.value.handshakeText.takeIf { it.isNotBlank() }?.let {
            Text(it, color = Color(0xFF1F5F78))
        }
        // The error appears in the theme's error colour whenever it is non-null, independent of
        // the handshake text, so both can show together.
        uiState.value.error?.let {
            Text(it, color = MaterialTheme.colorScheme.error)
        }
    }
}
