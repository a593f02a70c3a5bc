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
            // Lazy list keys must be unique, so voucher id, narration and date are joined with the
            // row's index; two lines of one voucher may match on all three.
            val key = { index: Int ->
                val entry = entries[index]
                "${entry.voucherId}-${entry.narration}-${entry.voucherDate}-$index"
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
