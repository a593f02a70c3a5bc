package com.solravel.mobile.ui.features.vouchers

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset

/**
 * Example: offset 40, available.y 30, threshold 50 gives 55, capped to 50.
 */
internal suspend fun snapDragOffsetAfterPostScroll(
    dragOffset: Animatable<Float, AnimationVector1D>,
    available: Offset,
    thresholdPx: Float,
) {
    // Only half of the leftover scroll moves the offset, never past the threshold.
    dragOffset.snapTo((dragOffset.value + available.y * 0.5f).coerceAtMost(thresholdPx))
}
