package com.solravel.mobile.data.remote

/**
 * The company profile sent with a login and with reports; only the name and the currency's code and
 * name are always present.
 */
data class CompanySummary(
    val businessName: String,
    val tagline: String? = null,
    val email: String? = null,
    val phoneNumber: String? = null,
    val mobileNumber: String? = null,
    val websiteUrl: String? = null,
    val taxRegistrationNo: String? = null,
    val addressLine1: String? = null,
    val addressLine2: String? = null,
    val city: String? = null,
    val stateProvince: String? = null,
    val postalCode: String? = null,
    val countryName: String? = null,
    val currencyCode: String,
    val currencyName: String,
    val currencySymbol: String? = null
)
