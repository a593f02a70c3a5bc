/*
 * Animates changes of a nullable route: a non-null target slides in, and a null target slides the
 * old screen out.
 */
package com.solravel.mobile.ui.features.home

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween

internal object AuthenticatedContentTransform : Function1<AnimatedContentTransitionScope<String?>, ContentTransform> {
    override fun invoke(context: AnimatedContentTransitionScope<String?>): ContentTransform {
        // Any non-null target, even a route-to-route change, enters from a third of the width to
        // the right, e.g. 300 px on a 900 px width.
        return if (context.targetState != null) {
            (slideInHorizontally(tween(300), SlideInOffset) + fadeIn(tween(280))) togetherWith fadeOut(tween(150))
        } else {
            // Nothing enters, and the old screen moves right while fading over 220 ms.
            EnterTransition.None togetherWith (slideOutHorizontally(tween(280), SlideOutOffset) + fadeOut(tween(220)))
        }
    }
}
