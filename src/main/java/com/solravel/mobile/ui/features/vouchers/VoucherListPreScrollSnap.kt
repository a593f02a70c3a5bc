/*
 * Moves the drag offset by the given amount immediately, with no animation or clamping.
 */
package com.solravel.mobile.ui.features.vouchers

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun snapDragOffsetOnPreScroll(
    dragOffset: Animatable<Float, AnimationVector1D>,
    consume: Float,
) {
    dragOffset.snapTo(dragOffset.value + consume)
}
