/*
 * Resets the subsidiary selection, the loaded ledger report and the error message to null together
 * when invoked as a no-argument function.
 */
package com.solravel.mobile.ui.features.reports

import androidx.compose.runtime.MutableState
import com.solravel.mobile.data.remote.LedgerResponse

private class ClearSelectionHandler(
    private val selectedSubsidiaryId: MutableState<Long?>,
    private val report: MutableState<LedgerResponse?>,
    private val error: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        selectedSubsidiaryId.value = null
        // Clearing the report as well keeps an earlier ledger from lingering once no subsidiary is
        // selected.
        report.value = null
        error.value = null
    }
}
