/*
 * Shows the dashboard with the repository from the app container and turns its three open
 * callbacks into fixed route changes.
 */
package com.solravel.mobile.ui.features.home

import androidx.compose.runtime.Composable
import com.solravel.mobile.app.AppContainer
import com.solravel.mobile.data.local.SessionPreferences
import com.solravel.mobile.ui.features.dashboard.DashboardScreen

/**
 * The dashboard tab; its stat cards and today's activity link open their routes.
 */
@Composable
internal fun DashboardTabContent(
    appContainer: AppContainer,
    session: SessionPreferences,
    onRouteChange: (String) -> Unit
) {
    // The three route strings must match the names the caller's navigation gives those screens.
    DashboardScreen(
        dashboardRepository = appContainer.dashboardRepository,
        session = session,
        onOpenChartAccounts = { onRouteChange("chart-accounts") },
        onOpenVouchers = { onRouteChange("vouchers") },
        onOpenTodayActivity = { onRouteChange("today-activity") }
    )
}
