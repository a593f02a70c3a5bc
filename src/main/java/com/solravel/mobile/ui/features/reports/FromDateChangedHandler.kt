/*
 * Stores each new start-date string unchanged in shared Compose state, without parsing or
 * validation.
 */
package com.solravel.mobile.ui.features.reports

import androidx.compose.runtime.MutableState

private class FromDateChangedHandler(
    private val fromDate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        fromDate.value = value
    }
}
