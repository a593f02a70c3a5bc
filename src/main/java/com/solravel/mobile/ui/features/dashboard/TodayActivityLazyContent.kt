/*
 * Turns a Compose State holding the today-activity state into LazyColumn items, reading the
 * current value on each call so the list follows its debit, credit and error fields; the session
 * supplies the currency code for each line card.
 */
package com.solravel.mobile.ui.features.dashboard

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NorthEast
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

import com.solravel.mobile.data.local.SessionPreferences

// Builds the LazyColumn content of the today-activity screen: header, summary,
// debit section, credit section and an optional error row.
internal class TodayActivityLazyContent(
    private val state: State<TodayActivityUiState>,
    private val session: SessionPreferences
) : Function1<LazyListScope, Unit> {
    /**
     * Items always come in a fixed order: both section headers are emitted every time, and an
     * empty line list gets a placeholder item instead of rows.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item(content = todayActivityHeaderItem)
        lazyColumn.item(content = todayActivitySummaryItem(state))
        lazyColumn.item(content = debitSectionHeaderItem)
        if (state.value.debitLines.isEmpty()) {
            lazyColumn.item(content = noDebitLinesItem)
        } else {
            val debitLines = state.value.debitLines
            lazyColumn.items(debitLines, itemContent = debitLineItem(session))
        }
        lazyColumn.item(content = creditSectionHeaderItem)
        if (state.value.creditLines.isEmpty()) {
            lazyColumn.item(content = noCreditLinesItem)
        } else {
            val creditLines = state.value.creditLines
            // Debit rows use a shared item builder, while credit rows build the card inline with a
            // green Credit label and the NorthEast icon.
            lazyColumn.items(creditLines) { item ->
                ActivityLineCard(
                    item = item,
                    amount = item.line.credit,
                    amountLabel = "Credit",
                    amountColor = Color(0xFF2C7A57),
                    currencyCode = session.currencyCode,
                    icon = Icons.Default.NorthEast
                )
            }
        }
        // The error is copied to a local so the null check can smart-cast it, and the error row is
        // added last when there is one.
        val error = state.value.error
        if (error != null) {
            lazyColumn.item(content = todayActivityErrorItem(error))
        }
    }
}
