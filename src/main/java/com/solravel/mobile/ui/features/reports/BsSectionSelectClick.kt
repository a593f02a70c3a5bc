/*
 * Click handler that passes its fixed section option to onSelect.
 */
package com.solravel.mobile.ui.features.reports

internal class BsSectionSelectClick(
    private val onSelect: (BsSectionOption) -> Unit,
    private val option: BsSectionOption,
) : () -> Unit {
    override fun invoke() = onSelect(option)
}
