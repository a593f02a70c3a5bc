/*
 * Carries the app name, company name, API version and status, all as non-null strings.
 */
package com.solravel.mobile.data.remote

data class HandshakeResponse(
    val appName: String,
    val companyName: String,
    val apiVersion: String,
    val status: String
)
