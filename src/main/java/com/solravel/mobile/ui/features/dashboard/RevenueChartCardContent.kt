/*
 * Renders the period picker as a white card with three tappable rows for weekly, monthly and
 * yearly. Tapping a row reports that period together with effectiveYear through onPeriodChange,
 * then closes the menu by setting showFilterMenu to false. The row whose value equals period gets
 * a tinted checkmark and bold text in lineColor. The class holds no state of its own, so the
 * checkmark only moves once the caller passes a new period and rebuilds it.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The caller owns showFilterMenu; this class only writes false to it, and only on a row tap.
 */
internal class RevenueChartCardContent(
    private val showFilterMenu: MutableState<Boolean>,
    private val onPeriodChange: (String, Int?) -> Unit,
    private val effectiveYear: Int?,
    private val period: String,
    private val lineColor: Color,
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
                // The first string of each pair goes to the callback and is matched exactly
                // against period, and the second is the visible label. With period "monthly", only
                // the middle row is checked; a period outside these three checks no row.
                listOf("weekly" to "Weekly", "monthly" to "Monthly", "yearly" to "Yearly").forEachIndexed { idx, (value, label) ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // effectiveYear is passed through unchanged, so switching from
                                // yearly to weekly keeps the chosen year.
                                onPeriodChange(value, effectiveYear)
                                // This runs after the callback, so the menu closes only once the
                                // new period has been reported.
                                showFilterMenu.value = false
                            }
                            .padding(horizontal = 16.dp, vertical = 13.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // Checkmark
                        Icon(
                            Icons.Default.Check,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = if (period == value) lineColor else Color.Transparent,
                        )
                        // Unselected rows still draw a transparent checkmark, so every label
                        // starts at the same offset.
                        Text(
                            label,
                            style = MaterialTheme.typography.bodyMedium,
                            fontWeight = if (period == value) FontWeight.Bold else FontWeight.Normal,
                            color = if (period == value) lineColor else Color(0xFF425C68),
                        )
                    }
                    // Indices 0 and 1 get a divider, so lines sit only between rows and none after
                    // the last. The bound 2 must follow the list length if options are added.
                    if (idx < 2) {
                        Divider(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            color = Color(0xFFEEF2F4),
                        )
                    }
                }
            }
        }
    }
}
