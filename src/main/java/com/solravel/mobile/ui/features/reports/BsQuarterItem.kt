/*
 * Renders the quarter number at a lazy-list index as a chip labelled like "Q3", selected when it
 * equals selectedQuarter.
 */
package com.solravel.mobile.ui.features.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class BsQuarterItem(
    private val items: List<Int>,
    private val selectedQuarter: Int,
    private val onSelect: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val quarter = items[index]
        BsChoiceChip(
            "Q$quarter",
            quarter == selectedQuarter,
            remember(onSelect, quarter) { BsQuarterSelectClick(onSelect, quarter) },
        )
    }
}
