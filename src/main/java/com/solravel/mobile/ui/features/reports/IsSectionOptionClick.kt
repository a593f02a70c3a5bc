/*
 * Binds one section option to the selection callback, so invoking it selects that option.
 */
package com.solravel.mobile.ui.features.reports

private class IsSectionOptionClick(
    private val onSelect: Function1<IsSectionOption, Unit>,
    private val option: IsSectionOption,
) : Function0<Unit> {
    override fun invoke() = onSelect(option)
}
