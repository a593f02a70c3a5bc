/*
 * Renders the section option at a lazy-list index as a choice chip, selected when it equals the
 * current option.
 */
package com.solravel.mobile.ui.features.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class BsSectionItem(
    private val items: List<BsSectionOption>,
    private val selected: BsSectionOption,
    private val onSelect: (BsSectionOption) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val option = items[index]
        BsChoiceChip(
            option.label,
            option == selected,
            remember(onSelect, option) { BsSectionSelectClick(onSelect, option) },
        )
    }
}
