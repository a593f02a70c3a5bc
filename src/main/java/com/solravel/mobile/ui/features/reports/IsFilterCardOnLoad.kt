/*
 * Wraps a load callback as a Function0 that forwards each call to it.
 */
package com.solravel.mobile.ui.features.reports

internal class IsFilterCardOnLoad(
    private val onLoad: Function0<Unit>,
) : Function0<Unit> {
    override fun invoke() = onLoad()
}
