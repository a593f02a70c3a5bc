/*
 * Adapts a per-option content-type function into an index-based lookup over items, calling it with
 * items[index].
 */
package com.solravel.mobile.ui.features.reports

internal class ItemContentTypeLookup(
    private val contentType: Function1<IsSectionOption, Any?>,
    private val items: List<IsSectionOption>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
