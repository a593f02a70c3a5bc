package com.solravel.mobile.ui.features.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solravel.mobile.data.local.SessionPreferences
import com.solravel.mobile.data.remote.BalanceSheetResponse
import kotlin.jvm.internal.Lambda

internal class BalanceSheetItem7(
    private val data: BalanceSheetResponse,
    private val session: SessionPreferences,
) : Lambda(1), Function1<LazyItemScope, Unit> {

    @Composable
    override fun invoke(
        scope: LazyItemScope,
    ) {
        // Passes the liability groups as given, even if empty, under the "Liabilities" title with
        // BS_LIABILITY and the session currency.
        BsStatementGroupCard(
            "Liabilities",
            data.liabilityGroups,
            BS_LIABILITY,
            session.currencyCode,
        )
    }
}
