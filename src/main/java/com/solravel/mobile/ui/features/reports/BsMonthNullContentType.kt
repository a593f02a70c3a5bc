/*
 * Handed to BsMonthItemContentType, so every month chip in ReportOptionsCard shares one content
 * type.
 */
package com.solravel.mobile.ui.features.reports

/**
 * Ignores its argument and always returns null, for any item.
 */
internal object BsMonthNullContentType : Function1<Any?, Nothing?> {

    override fun invoke(
        item: Any?,
    ): Nothing? = null
}
