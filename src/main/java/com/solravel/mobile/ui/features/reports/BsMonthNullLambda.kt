package com.solravel.mobile.ui.features.reports

import kotlin.jvm.internal.Lambda

/**
 * Ignores its argument and always returns null, for any item.
 */
internal object BsMonthNullLambda : Lambda(1), Function1<Any?, Nothing?> {

    override fun invoke(
        item: Any?,
    ): Nothing? = null
}
