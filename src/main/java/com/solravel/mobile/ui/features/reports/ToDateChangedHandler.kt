/*
 * Writes each new end-date string as given into shared Compose state, without parsing or checks.
 */
package com.solravel.mobile.ui.features.reports

import androidx.compose.runtime.MutableState

private class ToDateChangedHandler(
    private val toDate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        toDate.value = value
    }
}
