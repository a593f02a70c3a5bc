package com.solravel.mobile.ui.features.reports

/**
 * Gives null for any input, so all items share one result.
 */
internal object BsSectionNullKey : (Any?) -> Nothing? {
    override fun invoke(it: Any?) = null
}
