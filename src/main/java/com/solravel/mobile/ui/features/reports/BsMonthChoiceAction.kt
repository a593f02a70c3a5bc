/*
 * Binds a fixed month number to a selection callback and passes that number on each invoke.
 */
package com.solravel.mobile.ui.features.reports

internal class BsMonthChoiceAction(
    private val onSelect: Function1<Int, Unit>,
    private val monthNumber: Int,
) : Function0<Unit> {

    override fun invoke() {
        onSelect(monthNumber)
    }
}
