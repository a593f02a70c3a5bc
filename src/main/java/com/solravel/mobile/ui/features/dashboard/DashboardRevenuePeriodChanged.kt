/*
 * Forwards a chosen revenue period and optional year to the view model as a function value.
 */
package com.solravel.mobile.ui.features.dashboard

internal class DashboardRevenuePeriodChanged(
    private val viewModel: DashboardViewModel
) : (String, Int?) -> Unit {
    override fun invoke(period: String, year: Int?) {
        viewModel.changeRevenuePeriod(period, year)
    }
}
