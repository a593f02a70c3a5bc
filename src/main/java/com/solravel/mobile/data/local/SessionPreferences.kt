/*
 * Holds one immutable snapshot of session values: the server base URL, an auth token, the user's
 * id, name and role, company profile and contact details, and currency settings.
 */
package com.solravel.mobile.data.local

/**
 * Every field has a default, so calling the constructor with no arguments still builds an
 * instance; being a data class, it compares equal by all fields, and copy changes a few fields
 * while keeping the rest.
 */
data class SessionPreferences(
    val baseUrl: String = "",
    val authToken: String = "",
    val userId: Long = 0L,
    val userFullName: String = "",
    val username: String = "",
    val roleName: String = "",
    val companyName: String = "",
    val companyTagline: String = "",
    val companyEmail: String = "",
    val companyPhoneNumber: String = "",
    val companyMobileNumber: String = "",
    val companyWebsiteUrl: String = "",
    val companyTaxRegistrationNo: String = "",
    val companyAddressLine1: String = "",
    val companyAddressLine2: String = "",
    val companyCity: String = "",
    val companyStateProvince: String = "",
    val companyPostalCode: String = "",
    val companyCountryName: String = "",
    val currencyCode: String = "",
    val currencyName: String = "",
    val currencySymbol: String = ""
)
