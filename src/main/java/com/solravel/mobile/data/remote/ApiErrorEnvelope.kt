/*
 * Holds an optional message plus optional lists of error strings keyed by name.
 */
package com.solravel.mobile.data.remote

data class ApiErrorEnvelope(
    val message: String? = null,
    val errors: Map<String, List<String>>? = null
)
