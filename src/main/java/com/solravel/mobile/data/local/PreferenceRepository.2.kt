package com.solravel.mobile.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Declared once at top level, so the process opens this file through one DataStore.
 */
private val Context.sessionDataStore: DataStore<Preferences> by preferencesDataStore(name = "webaccount_session")
