/*
 * Pairs a required token with user and company summaries.
 */
package com.solravel.mobile.data.remote

data class AuthResponse(
    val token: String,
    val user: UserSummary,
    val company: CompanySummary
)
