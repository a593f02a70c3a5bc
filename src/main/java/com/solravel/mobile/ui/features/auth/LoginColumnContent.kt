/*
 * Renders the login screen's content column: an animated logo mark, headings, username and
 * password fields, a submit button and an optional error line. Animation values and UI state
 * arrive as Compose State objects and are read during composition, so the UI recomposes when they
 * change. Typing and submitting are passed straight to LoginViewModel. The FocusRequester given to
 * the constructor is attached to the password field, and the username field's Next key moves focus
 * through it. invoke is the entry point: it takes a ColumnScope and builds the column that hosts
 * LoginLogoMark.
 */
package com.solravel.mobile.ui.features.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.solravel.mobile.R
import com.solravel.mobile.data.local.SessionPreferences

/**
 * Receives every input the screen needs through its constructor. The State properties are read
 * only inside composable bodies, so each recomposition sees current values.
 */
internal class LoginColumnContent(
    private val viewModel: LoginViewModel,
    private val passwordFocusRequester: FocusRequester,
    private val logoScale: State<Float>,
    private val haloAlpha: State<Float>,
    private val ringRotation: State<Float>,
    private val shineOffset: State<Float>,
    private val session: State<SessionPreferences>,
    private val state: State<LoginUiState>,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
) {
    /**
     * Emits the circular logo mark: a fading halo behind, a rotating gradient
     * ring around the edge, and the white logo surface, both halo and surface
     * scaling with the logo animation.
     */
    @Composable
    fun ColumnScope.LoginLogoMark() {
        Box(
            modifier = Modifier.size(148.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Halo layer. Its scale is 0.04 above the logo's scale, so it stays slightly larger
            // than the 112dp surface as both pulse. Its alpha is haloAlpha divided by 5, so a
            // haloAlpha of 1.0 gives 0.2 opacity.
            Box(
                modifier = Modifier
                    .size(142.dp)
                    .scale(logoScale.value + 0.04f)
                    .background(Color(0xFF3AA6B9).copy(alpha = haloAlpha.value / 5f), CircleShape),
            )
            // Ring layer. It rotates by ringRotation degrees but is not scaled. The sweep gradient
            // starts and ends with the same opaque color, so no seam shows where the sweep wraps
            // around.
            Box(
                modifier = Modifier
                    .size(132.dp)
                    .rotate(ringRotation.value)
                    .border(
                        width = 2.dp,
                        brush = Brush.sweepGradient(
                            colors = listOf(
                                Color(0xFF1F5F78),
                                Color(0x663AA6B9),
                                Color(0x141F5F78),
                                Color(0xFF1F5F78),
                            ),
                        ),
                        shape = CircleShape,
                    ),
            )
            Surface(
                modifier = Modifier
                    .size(112.dp)
                    .scale(logoScale.value)
                    .border(1.dp, Color(0x1A1F5F78), CircleShape),
                shape = CircleShape,
                color = Color.White,
                tonalElevation = 8.dp,
                shadowElevation = 10.dp,
            ) {
                // Passes the State object rather than its value, so the shine offset is read
                // inside LoginShine.
                LoginShine(shineOffset)
            }
        }
    }

    @Composable
    fun invoke(receiver: ColumnScope) {
        with(receiver) {
            Column(
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 30.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                LoginLogoMark()
                Text("Welcome to PAS", color = Color(0xFF173746), style = MaterialTheme.typography.headlineMedium)
                // Shows the stored company name. If that name is empty or only whitespace, it
                // falls back to the app's full-name string resource.
                Text(
                    text = session.value.companyName.ifBlank { stringResource(R.string.app_full_name) },
                    color = Color(0xFF5F7682),
                    style = MaterialTheme.typography.bodyLarge,
                )
                Text(
                    text = "Sign in with your dashboard username and password to continue securely.",
                    color = Color(0xFF7B909B),
                    style = MaterialTheme.typography.bodyMedium,
                )
                val uiState = state.value
                // Keyed on the focus requester, so the same lambda is reused across recompositions
                // and is rebuilt only if a different requester is supplied.
                val onPasswordNext: KeyboardActionScope.() -> Unit = remember(passwordFocusRequester) {
                    { passwordFocusRequester.requestFocus() }
                }
                OutlinedTextField(
                    value = uiState.login,
                    onValueChange = viewModel::onLoginChanged,
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Username") },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    keyboardActions = KeyboardActions(onNext = onPasswordNext),
                    singleLine = true,
                )
                // Attaching passwordFocusRequester here is what lets the username field's Next
                // action move focus to this field.
                OutlinedTextField(
                    value = uiState.password,
                    onValueChange = viewModel::onPasswordChanged,
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(passwordFocusRequester),
                    label = { Text("Password") },
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = {
                        keyboardController?.hide()
                        focusManager.clearFocus()
                        viewModel.submitLogin()
                    }),
                    singleLine = true,
                )
                // Disabled while isLoading is true, so taps cannot start another submission until
                // the current one finishes.
                Button(
                    onClick = viewModel::submitLogin,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !uiState.isLoading,
                ) {
                    loginButtonLabel()
                }
                // The error text is emitted only when error is non-null; otherwise nothing is
                // added and the column's 16dp spacing is unchanged.
                uiState.error?.let { message ->
                    Text(message, color = MaterialTheme.colorScheme.error)
                }
            }
        }
    }

    @Composable
    private fun loginButtonLabel() {
        // Reads the same State that invoke reads, so the spinner shows exactly when the button is
        // disabled. The 18dp spinner with a thin stroke keeps the button about the same height as
        // the text label.
        if (state.value.isLoading) {
            CircularProgressIndicator(strokeWidth = 2.dp, modifier = Modifier.size(18.dp))
        } else {
            Text("Login")
        }
    }
}
