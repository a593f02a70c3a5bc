package com.solravel.mobile.ui.features.dashboard

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset

// Half of the leftover scroll is applied, capped at the threshold, so the pull feels resisted.
internal suspend fun DashboardPostScrollSnap(
    dragOffset: Animatable<Float, AnimationVector1D>,
    available: Offset,
    thresholdPx: Float,
) = dragOffset.snapTo(
    targetValue = (dragOffset.value + available.y * 0.5f).coerceAtMost(thresholdPx),
)
