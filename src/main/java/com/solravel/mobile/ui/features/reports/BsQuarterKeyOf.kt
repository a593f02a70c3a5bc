/*
 * Maps a lazy-list index to the key of the item there.
 */
package com.solravel.mobile.ui.features.reports

internal class BsQuarterKeyOf(
    private val key: (Any?) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
