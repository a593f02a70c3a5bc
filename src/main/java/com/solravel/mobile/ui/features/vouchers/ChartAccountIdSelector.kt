/*
 * Stateless singleton that supplies list item keys by returning each account's id.
 */
package com.solravel.mobile.ui.features.vouchers

import com.solravel.mobile.data.remote.ChartAccountOption

/** 列表项 key：科目 id。 */
internal object ChartAccountIdSelector : (ChartAccountOption) -> Any? {
    override fun invoke(account: ChartAccountOption): Any = account.id
}
