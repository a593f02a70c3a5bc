/*
 * Maps a lazy-list index to the content type of that item.
 */
package com.solravel.mobile.ui.features.reports

internal class BsQuarterContentTypeOf(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
