/*
 * Builds a chart account's display text as code, spaced dash, name: code 1000 and name Cash give
 * "1000 - Cash".
 */
package com.solravel.mobile.ui.features.reports

import com.solravel.mobile.data.remote.ChartAccountOption

internal object ChartAccountLabel : (ChartAccountOption) -> String {
    override fun invoke(
        account: ChartAccountOption,
    ): String {
        return account.accountCode + " - " + account.accountName
    }
}
