/*
 * Handed to BsQuarterContentTypeOf, so all quarter chips share one content type.
 */
package com.solravel.mobile.ui.features.reports

/**
 * Maps any item to null, so every item gets the same result.
 */
internal object BsQuarterNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
