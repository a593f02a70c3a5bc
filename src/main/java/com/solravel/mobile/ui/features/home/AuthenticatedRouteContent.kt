package com.solravel.mobile.ui.features.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import com.solravel.mobile.app.AppContainer
import com.solravel.mobile.data.local.SessionPreferences
import com.solravel.mobile.data.repository.ReportRepository
import com.solravel.mobile.data.repository.VoucherRepository
import com.solravel.mobile.ui.features.dashboard.ChartAccountsScreen
import com.solravel.mobile.ui.features.dashboard.TodayActivityScreen
import com.solravel.mobile.ui.features.reports.BalanceSheetScreen
import com.solravel.mobile.ui.features.reports.IncomeStatementScreen
import com.solravel.mobile.ui.features.reports.LedgerReportScreen
import com.solravel.mobile.ui.features.reports.TrialBalanceScreen

/**
 * Draws one screen for a route string. Null and unknown routes draw nothing. Only the 0x70 bits of
 * dirty are passed on.
 */
internal class AuthenticatedRouteContent(
    private val appContainer: AppContainer,
    private val session: SessionPreferences,
    private val dirty: Int
) : (AnimatedContentScope, String?, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedContentScope, route: String?, composer: Composer, changed: Int) {
        // Changed flags: argument stability plus the session bits of the caller's dirty mask
        val reportFlags = ReportRepository.`$stable` or (SessionPreferences.`$stable` shl 3) or (dirty and 0x70)
        when (route) {
            "chart-accounts" -> {
                // Each route opens a group with its own key, so switching routes discards the
                // previous screen's state instead of reusing it.
                composer.startReplaceableGroup(-1063942792)
                // Chart of accounts takes no session, so its mask has only the repository slot.
                ChartAccountsScreen(appContainer.voucherRepository, null, composer, VoucherRepository.`$stable`, 2)
            }

            "today-activity" -> {
                composer.startReplaceableGroup(-1063942994)
                // Same layout as reportFlags but with the voucher repository's stability in slot
                // 0.
                TodayActivityScreen(appContainer.voucherRepository, session, null, composer, VoucherRepository.`$stable` or (SessionPreferences.`$stable` shl 3) or (dirty and 0x70), 4)
            }

            "trial-balance" -> {
                composer.startReplaceableGroup(-1063942634)
                // All four report screens take the same arguments and share reportFlags.
                TrialBalanceScreen(appContainer.reportRepository, session, composer, reportFlags)
            }

            "balance-sheet" -> {
                composer.startReplaceableGroup(-1063942436)
                BalanceSheetScreen(appContainer.reportRepository, session, composer, reportFlags)
            }

            "income-statement" -> {
                composer.startReplaceableGroup(-1063942235)
                IncomeStatementScreen(appContainer.reportRepository, session, composer, reportFlags)
            }

            "ledger-report" -> {
                composer.startReplaceableGroup(-1063941986)
                LedgerReportScreen(appContainer.reportRepository, session, composer, reportFlags)
            }

            // Null and unknown routes still open a group so the closing call below stays balanced.
            null -> composer.startReplaceableGroup(-1063941799)

            else -> composer.startReplaceableGroup(-1063941751)
        }
        // Closes the single group that every branch opens; adding a branch without a start call
        // would unbalance this.
        composer.endReplaceableGroup()
    }
}
