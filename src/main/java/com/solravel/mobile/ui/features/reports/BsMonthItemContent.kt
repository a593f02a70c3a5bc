/*
 * Draws one month chip in a lazy list: the item at index gives a 0-based month, the chip shows the
 * first three characters of that REPORT_MONTHS entry, and it is selected when the 1-based number
 * equals selectedMonth.
 */
package com.solravel.mobile.ui.features.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class BsMonthItemContent(
    private val items: List<*>,
    private val selectedMonth: Int,
    private val onSelect: Function1<Int, Unit>,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Items are 0-based month indices; selection uses 1-based month numbers.
        val monthIndex: Int = (items[index] as Number).toInt()
        val monthNumber: Int = monthIndex + 1
        val label: String = REPORT_MONTHS[monthIndex].take(3)
        val selected: Boolean = monthNumber == selectedMonth

        // The click action is remembered by callback and month number, so recompositions reuse the
        // same object for an unchanged chip.
        val onClick: () -> Unit = remember(onSelect, monthNumber) {
            BsMonthChoiceAction(onSelect, monthNumber)
        }
        BsChoiceChip(label, selected, onClick)
    }
}
