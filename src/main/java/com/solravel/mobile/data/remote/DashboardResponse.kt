/*
 * The dashboard payload: counts for the stat cards, the recent voucher list and the expense items.
 */
package com.solravel.mobile.data.remote

data class DashboardResponse(
    val stats: DashboardStats,
    val recentVouchers: List<VoucherSummary>,
    val expenseItems: List<ExpenseItem>
)

data class DashboardStats(
    val totalChartAccounts: Int,
    val totalVouchers: Int
)
