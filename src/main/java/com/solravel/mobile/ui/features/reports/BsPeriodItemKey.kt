/*
 * Turns a list index into an item key by applying key to items[index].
 */
package com.solravel.mobile.ui.features.reports

internal class BsPeriodItemKey(
    private val key: Function1<Any?, Any?>,
    private val items: List<*>,
) : Function1<Int, Any?> {

    override fun invoke(
        index: Int,
    ): Any? = key(items[index])
}
