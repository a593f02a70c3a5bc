/*
 * Shifts the drag offset at once by the consumed amount, without the damping or cap used after
 * scrolling.
 */
package com.solravel.mobile.ui.features.dashboard

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun DashboardPreScrollSnap(
    dragOffset: Animatable<Float, AnimationVector1D>,
    consume: Float,
) = dragOffset.snapTo(dragOffset.value + consume)
