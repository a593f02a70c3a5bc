/*
 * The credentials body that MobileApi.login sends to the auth endpoint.
 */
package com.solravel.mobile.data.remote

data class LoginRequest(
    val login: String,
    val password: String,
)
