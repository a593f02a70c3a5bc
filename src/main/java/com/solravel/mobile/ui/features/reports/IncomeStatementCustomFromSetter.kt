/*
 * String callback that stores each value it receives in customFromDateState, replacing the
 * previous value.
 */
package com.solravel.mobile.ui.features.reports

import androidx.compose.runtime.MutableState

internal class IncomeStatementCustomFromSetter(
    private val customFromDateState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        customFromDateState.value = value
    }
}
