/*
 * Records the chosen option's id as the selected subsidiary and drops any earlier report and
 * error, so results from a previous choice are not left in place.
 */
package com.solravel.mobile.ui.features.reports

import androidx.compose.runtime.MutableState
import com.solravel.mobile.data.remote.LedgerResponse
import com.solravel.mobile.data.remote.SubsidiaryOption

private class SubsidiarySelectedHandler(
    private val selectedSubsidiaryId: MutableState<Long?>,
    private val report: MutableState<LedgerResponse?>,
    private val error: MutableState<String?>,
) : (SubsidiaryOption) -> Unit {
    override fun invoke(option: SubsidiaryOption) {
        selectedSubsidiaryId.value = option.id
        // These are the same resets ClearSelectionHandler does, but a new id is set instead of
        // null.
        report.value = null
        error.value = null
    }
}
