/*
 * Draws the section option at a given index as a choice chip in a lazy list. The chip is marked
 * selected when the option equals the current selection, and a tap is reported through onSelect.
 */
package com.solravel.mobile.ui.features.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class IsSectionItemContent(
    private val items: List<IsSectionOption>,
    private val selected: IsSectionOption,
    private val onSelect: Function1<IsSectionOption, Unit>,
    private val dirty: Int,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must lie within items, or the list access throws.
        val item = items[index]
        val label = item.label
        // Selection is by equality, not identity.
        val isSelected = item == selected
        // Keep the same click handler across recompositions for this option
        val onClick = remember(onSelect, item) { { onSelect(item) } }
        BsChoiceChip(
            label = label,
            selected = isSelected,
            onClick,
        )
    }
}
