/*
 * Holds a user's numeric id, full name, username and role name as immutable values.
 */
package com.solravel.mobile.data.remote

data class UserSummary(
    val id: Long,
    val fullName: String,
    val username: String,
    val roleName: String
)
