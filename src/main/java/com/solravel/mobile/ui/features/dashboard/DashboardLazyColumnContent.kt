/*
 * Serves as the content lambda of a lazy column. Each call reads the dashboard and error from the
 * shared UI state and adds one item per section, in a fixed top-to-bottom order. Callbacks and the
 * view model are passed through to the item composables unchanged.
 */
package com.solravel.mobile.ui.features.dashboard

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.solravel.mobile.data.local.SessionPreferences

/**
 * Builds the dashboard list. The header and overview heading are always added; summary, revenue and
 * expense trends and recent vouchers appear only once a dashboard has loaded.
 */
internal class DashboardLazyColumnContent(
    private val session: SessionPreferences,
    private val onOpenTodayActivity: () -> Unit,
    private val state: State<DashboardUiState>,
    private val onOpenChartAccounts: () -> Unit,
    private val onOpenVouchers: () -> Unit,
    private val viewModel: DashboardViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            DashboardHeaderItem(
                session = session,
                onOpenTodayActivity = onOpenTodayActivity,
            )
        }
        lazyColumn.item {
            DashboardOverviewHeadingItem()
        }
        // This snapshot of state.value decides which items exist, while the trend items below are
        // also given the state itself.
        val dashboard = state.value.dashboard
        if (dashboard != null) {
            lazyColumn.item {
                DashboardSummaryItem(
                    dashboard = dashboard,
                    onOpenChartAccounts = onOpenChartAccounts,
                    onOpenVouchers = onOpenVouchers,
                )
            }
            // The revenue trend gets the state and view model but not the dashboard.
            lazyColumn.item {
                DashboardRevenueTrendItem(
                    session = session,
                    state = state,
                    viewModel = viewModel,
                )
            }
            lazyColumn.item {
                DashboardExpenseTrendItem(
                    dashboard = dashboard,
                    session = session,
                    state = state,
                    viewModel = viewModel,
                )
            }
            // With no recent vouchers the section is left out rather than shown empty.
            if (dashboard.recentVouchers.isNotEmpty()) {
                lazyColumn.item {
                    RecentVouchersItem(
                        dashboard = dashboard,
                        session = session,
                    )
                }
            }
        }
        // The error item does not depend on the dashboard, so an error can show below loaded
        // sections or alone after the headings.
        val error = state.value.error
        if (error != null) {
            lazyColumn.item {
                DashboardErrorItem(error = error)
            }
        }
    }
}
