/*
 * Handles picking a chart account by writing its id into shared Compose state and clearing the
 * subsidiary choice, the loaded ledger report and any error message.
 */
package com.solravel.mobile.ui.features.reports

import androidx.compose.runtime.MutableState
import com.solravel.mobile.data.remote.ChartAccountOption
import com.solravel.mobile.data.remote.LedgerResponse

internal class ChartAccountSelected(
    private val selectedChartId: MutableState<Long?>,
    private val selectedSubsidiaryId: MutableState<Long?>,
    private val report: MutableState<LedgerResponse?>,
    private val error: MutableState<String?>,
) : (ChartAccountOption) -> Unit {
    override operator fun invoke(
        account: ChartAccountOption,
    ) {
        selectedChartId.value = account.id
        // A subsidiary chosen under the previous account is dropped, so it is not carried over to
        // the new one.
        selectedSubsidiaryId.value = null
        report.value = null
        error.value = null
    }
}
