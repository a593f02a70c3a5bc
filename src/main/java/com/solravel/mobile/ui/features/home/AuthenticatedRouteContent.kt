package com.solravel.mobile.ui.features.home

import androidx.compose.runtime.Composable
import com.solravel.mobile.app.AppContainer
import com.solravel.mobile.data.local.SessionPreferences
import com.solravel.mobile.ui.features.dashboard.ChartAccountsScreen
import com.solravel.mobile.ui.features.dashboard.TodayActivityScreen
import com.solravel.mobile.ui.features.reports.BalanceSheetScreen
import com.solravel.mobile.ui.features.reports.IncomeStatementScreen
import com.solravel.mobile.ui.features.reports.LedgerReportScreen
import com.solravel.mobile.ui.features.reports.TrialBalanceScreen

/**
 * Draws one screen for a route string. Null and unknown routes draw nothing.
 */
@Composable
internal fun SubScreenContent(
    appContainer: AppContainer,
    session: SessionPreferences,
    route: String?
) {
        when (route) {
            "chart-accounts" -> {
                // Chart of accounts takes no session.
                ChartAccountsScreen(appContainer.voucherRepository)
            }

            "today-activity" -> {
                TodayActivityScreen(appContainer.voucherRepository, session)
            }

            "trial-balance" -> {
                // All four report screens take the same arguments.
                TrialBalanceScreen(appContainer.reportRepository, session)
            }

            "balance-sheet" -> {
                BalanceSheetScreen(appContainer.reportRepository, session)
            }

            "income-statement" -> {
                IncomeStatementScreen(appContainer.reportRepository, session)
            }

            "ledger-report" -> {
                LedgerReportScreen(appContainer.reportRepository, session)
            }

            // Null and unknown routes draw nothing.
            else -> Unit
        }
}
