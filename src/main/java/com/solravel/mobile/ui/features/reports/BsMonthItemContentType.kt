/*
 * Turns a list index into a content type by applying contentType to items[index].
 */
package com.solravel.mobile.ui.features.reports

internal class BsMonthItemContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<*>,
) : Function1<Int, Any?> {

    override fun invoke(
        index: Int,
    ): Any? = contentType(items[index])
}
