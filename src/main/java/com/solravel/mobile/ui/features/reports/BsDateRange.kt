/*
 * Pairs a required end date with an optional start date for a range.
 */
package com.solravel.mobile.ui.features.reports

internal data class BsDateRange(val fromDate: String?, val toDate: String)
