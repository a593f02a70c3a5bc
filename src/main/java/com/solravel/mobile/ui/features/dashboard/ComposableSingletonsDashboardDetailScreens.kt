/*
 * Holds fixed composable content as top-level lambda values, so each heading, section title,
 * empty-state card, icon and badge is one shared instance rather than a new lambda built at every
 * call site. Most take a LazyItemScope receiver, which fits them to item content in a lazy list.
 * The last two have no receiver and fit plain composable slots. Debit and credit each get a
 * section title plus an empty-state card with its own message.
 */
package com.solravel.mobile.ui.features.dashboard

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountTree
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Static composable content for the dashboard detail screens.

internal val todayActivityHeading: @Composable LazyItemScope.() -> Unit = 
{ DetailHeading(
                title = "Today's Debit & Credit",
                subtitle = "Debit and credit account lines recorded today."
            ) }

internal val debitAccountsTitle: @Composable LazyItemScope.() -> Unit = 
{ DetailSectionTitle("Debit Accounts") }

/**
 * Only shows a fixed message; whether it appears is decided wherever it is placed.
 */
internal val noDebitEntriesCard: @Composable LazyItemScope.() -> Unit = 
{ EmptyStateCard(message = "No debit entries found for today.") }

internal val creditAccountsTitle: @Composable LazyItemScope.() -> Unit = 
{ DetailSectionTitle("Credit Accounts") }

internal val noCreditEntriesCard: @Composable LazyItemScope.() -> Unit = 
{ EmptyStateCard(message = "No credit entries found for today.") }

internal val noChartAccountsCard: @Composable LazyItemScope.() -> Unit = 
{ EmptyStateCard(message = "No chart accounts were returned by your PAS dashboard.") }

/**
 * A null contentDescription makes accessibility services treat the icon as decorative and skip it.
 */
internal val accountTreeIcon: @Composable () -> Unit = 
{ Icon(
                            imageVector = Icons.Filled.AccountTree,
                            contentDescription = null,
                            modifier = Modifier.padding(7.dp),
                            tint = Color(0xFF2E9CB1)
                        ) }

/**
 * Typography is read from MaterialTheme during composition, so the badge follows whichever theme
 * encloses it.
 */
internal val subsidiaryBadgeText: @Composable () -> Unit = 
{ Text(
                            text = "Sub",
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                            color = Color(0xFFD6A63C),
                            style = MaterialTheme.typography.labelSmall,
                            fontWeight = FontWeight.SemiBold
                        ) }
