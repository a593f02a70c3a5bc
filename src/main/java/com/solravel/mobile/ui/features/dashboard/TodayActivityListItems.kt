/*
 * Turns the pieces of the today-activity list into values a lazy list can add as items. The five
 * static items reuse the shared composable lambdas under item names. The factory functions build
 * item lambdas that hold a state, the session or an error message and read them only when the item
 * is composed. No state lives here: every value is rebuilt or read again on each composition.
 */
package com.solravel.mobile.ui.features.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SouthWest
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import com.solravel.mobile.data.local.SessionPreferences

// The list items of the today-activity screen; the static ones are the shared detail lambdas.

internal val todayActivityHeaderItem: @Composable LazyItemScope.() -> Unit = todayActivityHeading

internal val debitSectionHeaderItem: @Composable LazyItemScope.() -> Unit = debitAccountsTitle

internal val noDebitLinesItem: @Composable LazyItemScope.() -> Unit = noDebitEntriesCard

internal val creditSectionHeaderItem: @Composable LazyItemScope.() -> Unit = creditAccountsTitle

internal val noCreditLinesItem: @Composable LazyItemScope.() -> Unit = noCreditEntriesCard

/**
 * State.value is read inside the returned lambda, not when it is built, so the counts follow later
 * updates; three debit lines and no credit lines show "3" and "0".
 */
internal fun todayActivitySummaryItem(
    state: State<TodayActivityUiState>
): @Composable LazyItemScope.() -> Unit = {
    SummaryPairCard(
        firstLabel = "Debit Lines",
        firstValue = state.value.debitLines.size.toString(),
        firstColor = Color(0xFF1F5F78),
        secondLabel = "Credit Lines",
        secondValue = state.value.creditLines.size.toString(),
        secondColor = Color(0xFF2C7A57)
    )
}

/**
 * Each row shows item.line.debit as its amount, with the session currency read when the row is
 * composed.
 */
internal fun debitLineItem(
    session: SessionPreferences
): @Composable LazyItemScope.(ActivityLineItem) -> Unit = { item ->
    ActivityLineCard(
        item = item,
        amount = item.line.debit,
        amountLabel = "Debit",
        amountColor = Color(0xFF1F5F78),
        currencyCode = session.currencyCode,
        icon = Icons.Filled.SouthWest
    )
}

internal fun todayActivityErrorItem(error: String): @Composable LazyItemScope.() -> Unit = {
    EmptyStateCard(error)
}
