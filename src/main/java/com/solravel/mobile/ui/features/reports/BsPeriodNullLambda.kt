package com.solravel.mobile.ui.features.reports

import kotlin.jvm.internal.Lambda

internal object BsPeriodNullLambda : Lambda(1), Function1<Any?, Nothing?> {

    /**
     * Ignores its argument and always returns null, for any item.
     */
    override fun invoke(
        item: Any?,
    ): Nothing? = null
}
