/*
 * Renders the option at a lazy-list index as a choice chip, marked selected when it equals the
 * current option.
 */
package com.solravel.mobile.ui.features.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class BsPeriodItem(
    private val items: List<BsPeriodOption>,
    private val selected: BsPeriodOption,
    private val onSelect: (BsPeriodOption) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val option = items[index]
        // Remembered per onSelect and option, so recomposition reuses the same click lambda.
        BsChoiceChip(option.label, option == selected, remember(onSelect, option) { { onSelect(option) } })
    }
}
