/*
 * Adapts a load callback into a no-argument function that forwards every call.
 */
package com.solravel.mobile.ui.features.reports

internal class BsFilterCardLoad(
    private val onLoad: () -> Unit,
) : Function0<Unit> {

    override fun invoke() {
        onLoad()
    }
}
