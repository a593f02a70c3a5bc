/*
 * Handed to BsPeriodItemContentType, so every period chip in ReportOptionsCard shares one content
 * type.
 */
package com.solravel.mobile.ui.features.reports

internal object BsPeriodNullContentType : Function1<Any?, Nothing?> {

    /**
     * Ignores its argument and always returns null, for any item.
     */
    override fun invoke(
        item: Any?,
    ): Nothing? = null
}
