/*
 * Draws the dashboard's revenue and expense cards on a shared card shell, title style and
 * scrolling row of year chips. Each card keeps its own filter-menu flag, but the chosen period and
 * year live with the caller: taps go out through onPeriodChanged and come back as selectedPeriod
 * and selectedYear. Revenue is a line drawn on a Canvas by RevenueLineChartDrawer, with thinned
 * axis labels beneath it. Expenses are one labelled bar per item, scaled to the largest amount. A
 * null trend draws an empty revenue chart, and for expenses it falls back to the dashboard's
 * items.
 */
package com.solravel.mobile.ui.features.dashboard

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solravel.mobile.data.remote.ExpenseItem
import com.solravel.mobile.data.remote.ExpenseTrendResponse
import com.solravel.mobile.data.remote.RevenueTrendResponse

/**
 * Gold for year chips in both cards: solid on the active year, 12% alpha on the others.
 */
private val YEAR_CHIP = Color(0xFFD6A63C)

@Composable
fun RevenueLineChartCard(
    trend: RevenueTrendResponse?,
    currencyCode: String,
    selectedPeriod: String,
    selectedYear: Int?,
    isLoading: Boolean,
    onPeriodChanged: (String, Int?) -> Unit
) {
    val lineColor = Color(0xFF2E9CB1)
    // Remembered per card, so opening one card's filter menu leaves the other closed; it starts
    // closed whenever the card enters composition.
    val showFilterMenu = remember { mutableStateOf(false) }
    // The chosen year, else the latest year the server has revenue for.
    val effectiveYear = selectedYear ?: trend?.availableYears?.maxOrNull()
    // A null trend gives an empty list, which draws no points or labels and a maxVal of 1.
    val chartPoints = trend?.points.orEmpty()
    ChartCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                ChartTitle("Revenue Trend")
                Surface(shape = RoundedCornerShape(999.dp), color = lineColor.copy(alpha = 0.12f)) {
                    TotalRevenueLabel(trend, currencyCode, lineColor)()
                }
            }
            // The filter button toggles the menu and is filled with the line color while the menu
            // is open.
            Surface(
                onClick = { showFilterMenu.value = !showFilterMenu.value },
                shape = RoundedCornerShape(12.dp),
                color = if (showFilterMenu.value) lineColor else lineColor.copy(alpha = 0.12f)
            ) {
                Icon(
                    imageVector = Icons.Filled.FilterList,
                    contentDescription = "Revenue filter",
                    modifier = Modifier.padding(7.dp),
                    tint = if (showFilterMenu.value) Color.White else lineColor,
                )
            }
        }
        // The menu content gets the open flag, the period callback, the effective year, the
        // current period and the color.
        AnimatedVisibility(visible = showFilterMenu.value) {
            RevenueChartCardContent(showFilterMenu, onPeriodChanged, effectiveYear, selectedPeriod, lineColor)(this)
        }
        // Year chips appear only when the period string is exactly yearly; other periods show the
        // chart alone.
        if (selectedPeriod == "yearly") {
            YearChips(trend?.availableYears.orEmpty()) { year ->
                val yearActive = year == effectiveYear
                Surface(
                    onClick = YearPeriodAction(onPeriodChanged, year),
                    shape = RoundedCornerShape(999.dp),
                    color = if (yearActive) YEAR_CHIP else YEAR_CHIP.copy(alpha = 0.12f)
                ) {
                    YearLabelText(year, yearActive)()
                }
            }
        }
        // The spinner is stacked over the chart in this 160dp box, so the previous points stay
        // visible during a reload.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(160.dp),
            contentAlignment = Alignment.Center
        ) {
            Canvas(
                modifier = Modifier.fillMaxSize(),
                onDraw = RevenueLineChartDrawer(
                    points = chartPoints,
                    fillTop = lineColor.copy(alpha = 0.28f),
                    fillBottom = lineColor.copy(alpha = 0f),
                    lineColor = lineColor,
                    gridColor = Color(0xFFEEF2F4),
                    // The drawer divides by maxVal, so an all-zero period is drawn against 1.
                    maxVal = chartPoints.maxOfOrNull { it.total }?.takeIf { it > 0.0 } ?: 1.0,
                    dotColor = lineColor,
                )
            )
            if (isLoading) {
                CircularProgressIndicator(color = lineColor, modifier = Modifier.size(28.dp))
            }
        }
        // Every label when they fit, else about six of them spread along the axis.
        val step = (chartPoints.size + 5) / 6
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // Worked example: 12 points give step (12+5)/6 = 2, labelling indices 0, 2, 4, 6, 8
            // and 10; 31 points give step 6 and six labels; 6 or fewer points give step 1 and
            // every label. The step <= 1 test runs first, so an empty list's step of 0 never
            // reaches the modulo.
            chartPoints.filterIndexed { index, _ -> step <= 1 || index % step == 0 }.forEach { point ->
                Text(point.label, color = Color(0xFF8AAABB), style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}

@Composable
fun ExpenseChartCard(
    trend: ExpenseTrendResponse?,
    fallbackItems: List<ExpenseItem>,
    currencyCode: String,
    selectedPeriod: String,
    selectedYear: Int?,
    isLoading: Boolean,
    onPeriodChanged: (String, Int?) -> Unit
) {
    val accentColor = Color(0xFFC0641A)
    val showFilterMenu = remember { mutableStateOf(false) }
    // Weekly and monthly are stored with year 0, which names no year.
    val effectiveYear = selectedYear?.takeIf { it > 0 } ?: trend?.availableYears?.maxOrNull()
    // Until a trend has loaded, the dashboard's own expense items are shown.
    val items = trend?.items ?: fallbackItems
    ChartCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                ChartTitle("Expenses")
                // The total sums whichever items are shown, so it follows the fallback list until
                // a trend arrives.
                Text(
                    "Total  ${items.sumOf { it.amount }.toMoney(currencyCode)}",
                    color = Color(0xFF8AAABB),
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // Same toggle as the revenue card's filter button, built from the shared flag.
            Surface(
                onClick = ExpenseChartFilterToggle(showFilterMenu),
                shape = RoundedCornerShape(12.dp),
                color = if (showFilterMenu.value) accentColor else accentColor.copy(alpha = 0.12f)
            ) {
                ExpenseChartFilterIcon(accentColor, showFilterMenu)
            }
        }
        AnimatedVisibility(visible = showFilterMenu.value) {
            ExpenseChartAnimatedContent(showFilterMenu, onPeriodChanged, effectiveYear, selectedPeriod, accentColor)(this)
        }
        // As in the revenue card, a stored year of 0 leaves the latest year's chip active.
        if (selectedPeriod == "yearly") {
            YearChips(trend?.availableYears.orEmpty()) { year ->
                val yearActive = year == effectiveYear
                Surface(
                    onClick = YearPeriodClickAction(onPeriodChanged, year),
                    shape = RoundedCornerShape(999.dp),
                    color = if (yearActive) YEAR_CHIP else YEAR_CHIP.copy(alpha = 0.12f)
                ) {
                    YearLabelContent(year, yearActive)()
                }
            }
        }
        // This spinner sits above the bars rather than over them, and the bars stay drawn while it
        // shows.
        if (isLoading) {
            CircularProgressIndicator(
                color = accentColor,
                modifier = Modifier
                    .size(28.dp)
                    .align(Alignment.CenterHorizontally)
            )
        }
        // An empty list shows only this message, because the loop below draws nothing.
        if (items.isEmpty()) {
            Text("No expenses recorded for this period.", color = Color(0xFF6D818C))
        }
        // One bar per item, its length relative to the largest amount.
        val maxAmount = items.maxOfOrNull { it.amount }?.takeIf { it > 0.0 } ?: 1.0
        // Worked example: amounts 200 and 50 give maxAmount 200, so the bars fill 100% and 25% of
        // the width.
        items.forEach { item ->
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(item.label, color = Color(0xFF425C68), style = MaterialTheme.typography.bodyMedium)
                    Text(
                        item.amount.toMoney(currencyCode),
                        color = Color(0xFF173746),
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                Canvas(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(8.dp)
                ) {
                    // A radius of half the 8dp height rounds each end into a semicircle.
                    val radius = CornerRadius(size.height / 2f)
                    // The pale track spans the full width, and the solid bar is drawn over it from
                    // the left.
                    drawRoundRect(accentColor.copy(alpha = 0.12f), cornerRadius = radius)
                    // coerceAtLeast keeps a negative amount at zero width: with amounts 100 and
                    // -20, the -20 bar has ratio -0.2 and is not drawn.
                    drawRoundRect(
                        accentColor,
                        size = Size((size.width * (item.amount / maxAmount).toFloat()).coerceAtLeast(0f), size.height),
                        cornerRadius = radius
                    )
                }
            }
        }
    }
}

@Composable
private fun ChartCard(content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = Color(0xF2FFFFFF)),
        shape = RoundedCornerShape(24.dp)
    ) {
        Column(
            modifier = Modifier.padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = content
        )
    }
}

@Composable
private fun ChartTitle(title: String) {
    Text(
        text = title,
        color = Color(0xFF173746),
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium
    )
}

@Composable
private fun YearChips(years: List<Int>, chip: @Composable (Int) -> Unit) {
    Row(
        modifier = Modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        years.forEach { chip(it) }
    }
}
