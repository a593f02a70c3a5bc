/*
 * Click handler that passes its fixed quarter number to onSelect.
 */
package com.solravel.mobile.ui.features.reports

internal class BsQuarterSelectClick(
    private val onSelect: (Int) -> Unit,
    private val quarter: Int,
) : () -> Unit {
    override fun invoke() = onSelect(quarter)
}
