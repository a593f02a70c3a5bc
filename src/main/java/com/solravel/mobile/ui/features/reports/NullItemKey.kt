package com.solravel.mobile.ui.features.reports

// Default lookup for lazy items: yields no value for any item.
internal object NullItemKey : Function1<Any?, Nothing?> {
    /**
     * Nothing? holds only null, so this fits any nullable key or content-type slot.
     */
    override fun invoke(item: Any?): Nothing? = null
}
