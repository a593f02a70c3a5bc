package com.solravel.mobile.ui.features.reports

import kotlin.jvm.internal.Lambda

/**
 * No-argument handler; each invoke calls onLoad exactly once.
 */
internal class BsFilterCardLoad(
    private val onLoad: () -> Unit,
) : Lambda(0), Function0<Unit> {

    override fun invoke() {
        onLoad()
    }
}
