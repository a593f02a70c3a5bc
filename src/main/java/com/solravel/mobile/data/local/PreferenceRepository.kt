/*
 * Keeps the web account session in a single preferences DataStore and exposes it as a flow of
 * SessionPreferences objects. Writers suspend until each edit is applied. saveBaseUrl sets the
 * server address on its own, and saveLogin stores the token, user, company and currency fields
 * together. clearSessionKeepServer removes only those login fields, while clearAll wipes
 * everything. Every read goes through the session flow, which maps each stored snapshot into one
 * value object with empty or zero defaults.
 */
package com.solravel.mobile.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * The top-level delegate gives one DataStore per process for the file name, so every
 * PreferenceRepository instance reads and writes the same store.
 */
private val Context.sessionDataStore: DataStore<Preferences> by preferencesDataStore(name = "webaccount_session")

class PreferenceRepository(context: Context) {
    // Every edit and the session flow use this one store, so each write shows up as a new emission
    // of session.
    private val dataStore: DataStore<Preferences> = context.sessionDataStore

    // A read failure yields empty preferences; any other error is rethrown.
    val session: Flow<SessionPreferences> = dataStore.data.catch { error ->
        if (error is IOException) {
            // Emitting emptyPreferences lets the map below still build a SessionPreferences. In it
            // every string field is "" and userId is 0L, the same as a store that was never
            // written, so collectors keep running instead of failing.
            emit(emptyPreferences())
        } else {
            // Non-IO errors, including coroutine cancellation, pass through unchanged to the
            // collector.
            throw error
        }
    }.map { preferences: Preferences ->
        SessionPreferences(
            baseUrl = preferences[Keys.baseUrl].orEmpty(),
            authToken = preferences[Keys.authToken].orEmpty(),
            userId = preferences[Keys.userId] ?: 0L,
            userFullName = preferences[Keys.userFullName].orEmpty(),
            username = preferences[Keys.username].orEmpty(),
            roleName = preferences[Keys.roleName].orEmpty(),
            companyName = preferences[Keys.companyName].orEmpty(),
            companyTagline = preferences[Keys.companyTagline].orEmpty(),
            companyEmail = preferences[Keys.companyEmail].orEmpty(),
            companyPhoneNumber = preferences[Keys.companyPhoneNumber].orEmpty(),
            companyMobileNumber = preferences[Keys.companyMobileNumber].orEmpty(),
            companyWebsiteUrl = preferences[Keys.companyWebsiteUrl].orEmpty(),
            companyTaxRegistrationNo = preferences[Keys.companyTaxRegistrationNo].orEmpty(),
            companyAddressLine1 = preferences[Keys.companyAddressLine1].orEmpty(),
            companyAddressLine2 = preferences[Keys.companyAddressLine2].orEmpty(),
            companyCity = preferences[Keys.companyCity].orEmpty(),
            companyStateProvince = preferences[Keys.companyStateProvince].orEmpty(),
            companyPostalCode = preferences[Keys.companyPostalCode].orEmpty(),
            companyCountryName = preferences[Keys.companyCountryName].orEmpty(),
            currencyCode = preferences[Keys.currencyCode].orEmpty(),
            currencyName = preferences[Keys.currencyName].orEmpty(),
            currencySymbol = preferences[Keys.currencySymbol].orEmpty()
        )
    }

    // Only base_url is touched, so calling this while logged in leaves the token and profile
    // fields as they are.
    suspend fun saveBaseUrl(baseUrl: String) {
        // edit is an atomic read-modify-write that suspends until the change is persisted; session
        // then emits the updated snapshot.
        dataStore.edit { preferences: MutablePreferences ->
            preferences[Keys.baseUrl] = baseUrl
        }
    }

    // Every value is written even when blank. A caller passing "" for a field produces the same
    // read result as if the field had been removed.
    suspend fun saveLogin(
        token: String,
        userId: Long,
        userFullName: String,
        username: String,
        roleName: String,
        companyName: String,
        companyTagline: String,
        companyEmail: String,
        companyPhoneNumber: String,
        companyMobileNumber: String,
        companyWebsiteUrl: String,
        companyTaxRegistrationNo: String,
        companyAddressLine1: String,
        companyAddressLine2: String,
        companyCity: String,
        companyStateProvince: String,
        companyPostalCode: String,
        companyCountryName: String,
        currencyCode: String,
        currencyName: String,
        currencySymbol: String
    ) {
        // All fields are set inside one edit, so collectors of session never see a token paired
        // with stale or missing user and company data.
        dataStore.edit { preferences: MutablePreferences ->
            preferences[Keys.authToken] = token
            // userId uses the only long key; when it is absent, session reports 0L. A stored 0 and
            // no login are therefore indistinguishable on read.
            preferences[Keys.userId] = userId
            preferences[Keys.userFullName] = userFullName
            preferences[Keys.username] = username
            preferences[Keys.roleName] = roleName
            preferences[Keys.companyName] = companyName
            preferences[Keys.companyTagline] = companyTagline
            preferences[Keys.companyEmail] = companyEmail
            preferences[Keys.companyPhoneNumber] = companyPhoneNumber
            preferences[Keys.companyMobileNumber] = companyMobileNumber
            preferences[Keys.companyWebsiteUrl] = companyWebsiteUrl
            preferences[Keys.companyTaxRegistrationNo] = companyTaxRegistrationNo
            preferences[Keys.companyAddressLine1] = companyAddressLine1
            preferences[Keys.companyAddressLine2] = companyAddressLine2
            preferences[Keys.companyCity] = companyCity
            preferences[Keys.companyStateProvince] = companyStateProvince
            preferences[Keys.companyPostalCode] = companyPostalCode
            preferences[Keys.companyCountryName] = companyCountryName
            preferences[Keys.currencyCode] = currencyCode
            preferences[Keys.currencyName] = currencyName
            preferences[Keys.currencySymbol] = currencySymbol
        }
    }

    // Removes every session value but keeps the stored base URL.
    suspend fun clearSessionKeepServer() {
        // Keys are removed one by one rather than by clear(). Any new key that saveLogin writes
        // must also be listed here, or its value will outlive this call.
        dataStore.edit { preferences: MutablePreferences ->
            preferences.remove(Keys.authToken)
            // After removal, session maps userId back to 0L and all other removed fields to "".
            preferences.remove(Keys.userId)
            preferences.remove(Keys.userFullName)
            preferences.remove(Keys.username)
            preferences.remove(Keys.roleName)
            preferences.remove(Keys.companyName)
            preferences.remove(Keys.companyTagline)
            preferences.remove(Keys.companyEmail)
            preferences.remove(Keys.companyPhoneNumber)
            preferences.remove(Keys.companyMobileNumber)
            preferences.remove(Keys.companyWebsiteUrl)
            preferences.remove(Keys.companyTaxRegistrationNo)
            preferences.remove(Keys.companyAddressLine1)
            preferences.remove(Keys.companyAddressLine2)
            preferences.remove(Keys.companyCity)
            preferences.remove(Keys.companyStateProvince)
            preferences.remove(Keys.companyPostalCode)
            preferences.remove(Keys.companyCountryName)
            preferences.remove(Keys.currencyCode)
            preferences.remove(Keys.currencyName)
            preferences.remove(Keys.currencySymbol)
        }
    }

    // Unlike clearSessionKeepServer, this also drops base_url, so the next session emission has
    // baseUrl "" as well.
    suspend fun clearAll() {
        // clear() empties the whole store in one transaction, including any keys not declared in
        // Keys.
        dataStore.edit { preferences: MutablePreferences ->
            preferences.clear()
        }
    }

    // The string arguments are the names stored on disk. Renaming one leaves the old value
    // orphaned and the field reads back as its empty default.
    private object Keys {
        val baseUrl = stringPreferencesKey("base_url")
        val authToken = stringPreferencesKey("auth_token")
        /**
         * This key's Long type matches the userId parameter of saveLogin and the 0L default in
         * session; all the other keys hold strings.
         */
        val userId = longPreferencesKey("user_id")
        val userFullName = stringPreferencesKey("user_full_name")
        val username = stringPreferencesKey("username")
        val roleName = stringPreferencesKey("role_name")
        val companyName = stringPreferencesKey("company_name")
        val companyTagline = stringPreferencesKey("company_tagline")
        val companyEmail = stringPreferencesKey("company_email")
        val companyPhoneNumber = stringPreferencesKey("company_phone_number")
        val companyMobileNumber = stringPreferencesKey("company_mobile_number")
        val companyWebsiteUrl = stringPreferencesKey("company_website_url")
        val companyTaxRegistrationNo = stringPreferencesKey("company_tax_registration_no")
        val companyAddressLine1 = stringPreferencesKey("company_address_line_1")
        val companyAddressLine2 = stringPreferencesKey("company_address_line_2")
        val companyCity = stringPreferencesKey("company_city")
        val companyStateProvince = stringPreferencesKey("company_state_province")
        val companyPostalCode = stringPreferencesKey("company_postal_code")
        val companyCountryName = stringPreferencesKey("company_country_name")
        val currencyCode = stringPreferencesKey("currency_code")
        val currencyName = stringPreferencesKey("currency_name")
        val currencySymbol = stringPreferencesKey("currency_symbol")
    }
}
