/*
 * Binds one account to a selection callback so it can be passed as a no-argument click handler.
 */
package com.solravel.mobile.ui.features.vouchers

import com.solravel.mobile.data.remote.ChartAccountOption

internal class AccountSelectAction(
    private val onSelect: (ChartAccountOption) -> Unit,
    private val account: ChartAccountOption,
) : () -> Unit {
    override fun invoke() = onSelect(account)
}
