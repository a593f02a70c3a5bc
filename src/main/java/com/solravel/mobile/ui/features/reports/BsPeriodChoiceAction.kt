/*
 * Binds one BsPeriodOption to the selection callback and passes it on each invoke.
 */
package com.solravel.mobile.ui.features.reports

internal class BsPeriodChoiceAction(
    private val onSelect: Function1<BsPeriodOption, Unit>,
    private val option: BsPeriodOption,
) : Function0<Unit> {

    override fun invoke() {
        onSelect(option)
    }
}
