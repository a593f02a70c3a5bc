/*
 * Adds activity rows to a lazy list: a card counting debit and credit lines, one card per debit
 * line, and an error card when the state holds a message.
 */
package com.solravel.mobile.ui.features.dashboard

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SouthWest
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

import com.solravel.mobile.data.local.SessionPreferences

fun LazyListScope.TodayActivityItems(
    state: State<TodayActivityUiState>,
    session: SessionPreferences
) {
    item {
        SummaryPairCard(
            firstLabel = "Debit Lines",
            firstValue = state.value.debitLines.size.toString(),
            firstColor = Color(0xFF1F5F78),
            secondLabel = "Credit Lines",
            secondValue = state.value.creditLines.size.toString(),
            secondColor = Color(0xFF2C7A57)
        )
    }
    // Each debit line becomes its own lazy item showing line.debit in the session's currency code,
    // so the list grows with debitLines.
    items(state.value.debitLines) { activityItem ->
        ActivityLineCard(
            item = activityItem,
            amount = activityItem.line.debit,
            amountLabel = "Debit",
            amountColor = Color(0xFF1F5F78),
            currencyCode = session.currencyCode,
            icon = Icons.Filled.SouthWest
        )
    }
    // An error adds a trailing card, and the summary and debit rows still render above it.
    state.value.error?.let { message ->
        item {
            EmptyStateCard(message)
        }
    }
}
