/*
 * Lazy-list item that draws IsHeroCard from reportState. The state is read during composition, so
 * the item recomposes when the report changes, including to null.
 */
package com.solravel.mobile.ui.features.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.solravel.mobile.data.remote.IncomeStatementResponse

internal class IncomeStatementHeroItem(
    private val reportState: MutableState<IncomeStatementResponse?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        IsHeroCard(reportState.value)
    }
}
