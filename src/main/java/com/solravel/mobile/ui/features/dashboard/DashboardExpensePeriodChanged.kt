/*
 * Turns the view model's expense-period change into a plain (period, year) function value, where
 * year may be null.
 */
package com.solravel.mobile.ui.features.dashboard

internal class DashboardExpensePeriodChanged(
    private val viewModel: DashboardViewModel
) : (String, Int?) -> Unit {
    override fun invoke(period: String, year: Int?) {
        viewModel.changeExpensePeriod(period, year)
    }
}
