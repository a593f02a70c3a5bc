package com.solravel.mobile.ui.features.reports

/**
 * Maps any item to null, so every item gets the same result.
 */
internal object BsQuarterNullKey : (Any?) -> Nothing? {
    override fun invoke(it: Any?) = null
}
