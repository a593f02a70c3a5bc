/*
 * Starts entering content a third of its width away, rounded down.
 */
package com.solravel.mobile.ui.features.home

internal object SlideInOffset : Function1<Int, Int> {
    override fun invoke(width: Int): Int {
        return width / 3
    }
}
