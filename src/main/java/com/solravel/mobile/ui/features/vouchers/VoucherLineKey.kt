/*
 * Keys lazy items by line id and ignores the index, so ids must be unique.
 */
package com.solravel.mobile.ui.features.vouchers

val VoucherLineKey: (Int, VoucherLineInput) -> Any = { _, line -> line.id }
