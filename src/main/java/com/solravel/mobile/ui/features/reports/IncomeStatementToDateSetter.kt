/*
 * String callback that stores each value it receives in toDateState, replacing the previous value.
 */
package com.solravel.mobile.ui.features.reports

import androidx.compose.runtime.MutableState

internal class IncomeStatementToDateSetter(
    private val toDateState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        toDateState.value = value
    }
}
