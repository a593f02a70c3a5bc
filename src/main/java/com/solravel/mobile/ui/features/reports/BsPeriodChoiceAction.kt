package com.solravel.mobile.ui.features.reports

import kotlin.jvm.internal.Lambda

/**
 * Holds the option, so a click passes that exact option to onSelect.
 */
internal class BsPeriodChoiceAction(
    private val onSelect: Function1<BsPeriodOption, Unit>,
    private val option: BsPeriodOption,
) : Lambda(0), Function0<Unit> {

    override fun invoke() {
        onSelect(option)
    }
}
