/*
 * Renders a white card listing weekly, monthly and yearly chart periods as tappable rows, and
 * reports the chosen one through a callback. The constructor captures the menu's open flag, the
 * change callback, the optional year and the current period, and invoke builds the rows from those
 * values on each composition. Tapping a row calls onPeriodChange first and then closes the menu by
 * writing false into the shared showFilterMenu state.
 */
package com.solravel.mobile.ui.features.dashboard

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Holds plain snapshots of the caller's values, so changed period or effectiveYear need a new
 * instance; only showFilterMenu is shared mutable state.
 */
internal class ExpenseChartAnimatedContent(
    private val showFilterMenu: MutableState<Boolean>,
    private val onPeriodChange: (String, Int) -> Unit,
    private val effectiveYear: Int?,
    private val period: String,
    private val accentColor: Color,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 6.dp),
            shape = RoundedCornerShape(14.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 6.dp),
        ) {
            Column {
                // The first element of each pair is the key sent to onPeriodChange and compared
                // with period; the second is the visible label.
                val options = listOf("weekly" to "Weekly", "monthly" to "Monthly", "yearly" to "Yearly")
                options.forEachIndexed { index, (value, label) ->
                    val onClick = remember(showFilterMenu, value, onPeriodChange, effectiveYear) {
                        {
                            // Yearly needs a concrete year: effectiveYear is used when set,
                            // otherwise the device calendar's current year; weekly and monthly
                            // always send 0.
                            if (value == "yearly") onPeriodChange("yearly", effectiveYear ?: java.util.Calendar.getInstance().get(java.util.Calendar.YEAR))
                            else onPeriodChange(value, 0)
                            showFilterMenu.value = false
                        }
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = onClick)
                            .padding(horizontal = 16.dp, vertical = 13.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // The check icon is always laid out and only made transparent when
                        // unselected, so every label stays at the same indent.
                        Icon(
                            Icons.Filled.Check,
                            contentDescription = null,
                            tint = if (period == value) accentColor else Color.Transparent,
                            modifier = Modifier.size(16.dp),
                        )
                        Text(
                            label,
                            fontWeight = if (period == value) FontWeight.Bold else FontWeight.Normal,
                            color = if (period == value) accentColor else Color(0xFF425C68),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    // Dividers go only between rows: with three options, indices 0 and 1 get one
                    // and the last does not.
                    if (index < options.size - 1) {
                        Divider(color = Color(0xFFEEF2F4), modifier = Modifier.padding(horizontal = 16.dp))
                    }
                }
            }
        }
    }
}
