/*
 * Handed to BsSectionContentTypeOf, so all balance sheet section chips share one type.
 */
package com.solravel.mobile.ui.features.reports

/**
 * Gives null for any input, so all items share one result.
 */
internal object BsSectionNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
