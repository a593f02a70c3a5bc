package com.solravel.mobile.ui.features.reports

import androidx.compose.foundation.lazy.LazyListScope
import com.solravel.mobile.data.remote.LedgerEntryRow

internal class LedgerEntriesItems(
    private val entries: List<LedgerEntryRow>,
) : (LazyListScope) -> Unit {
    override fun invoke(
        lazyColumn: LazyListScope,
    ) {
        run {
            val count = entries.size
            // Lazy list keys must be unique, so voucher id, narration and date are joined; two
            // rows matching on all three would collide.
            val key = { index: Int ->
                val entry = entries[index]
                "${entry.voucherId}-${entry.narration}-${entry.voucherDate}"
            }
            val contentType = { _: Int ->
                null
            }
            lazyColumn.items(count, key, contentType) { index ->
                LedgerTableRow(entry = entries[index])
            }
        }
    }
}
