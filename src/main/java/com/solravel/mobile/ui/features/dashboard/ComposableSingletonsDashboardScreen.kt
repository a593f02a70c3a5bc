package com.solravel.mobile.ui.features.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Static composable content for the dashboard screen.

internal val businessOverviewHeading: @Composable LazyItemScope.() -> Unit = 
{ SectionHeading(
            title = "Business Overview",
            subtitle = "Live account activity from your PAS dashboard."
        ) }
