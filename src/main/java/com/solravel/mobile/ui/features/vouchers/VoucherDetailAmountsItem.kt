/*
 * Renders one full-width white row that shows a voucher's total debit and total credit side by
 * side. Each total is a labelled amount chip, and a thin vertical bar separates the two.
 */
package com.solravel.mobile.ui.features.vouchers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solravel.mobile.data.remote.VoucherSummary

@Composable
internal fun LazyItemScope.VoucherDetailAmountsItem(
  voucher: VoucherSummary,
  currencyCode: String
) {
  // SpaceEvenly puts equal gaps before, between and after the three children: debit chip,
  // separator, credit chip. The background comes before the padding, so the fill also covers the
  // padded area.
  Row(
      modifier =
          Modifier
              .fillMaxWidth()
              .background(Color(0xFFFFFFFF))
              .padding(horizontal = 18.dp, vertical = 14.dp),
      horizontalArrangement = Arrangement.SpaceEvenly,
      verticalAlignment = Alignment.CenterVertically,
  ) {
    // Both totals go through toMoney with the same currencyCode, so debit and credit are always
    // shown in one currency.
    VoucherAmountChip(
        label = "Total Debit",
        amount = toMoney(voucher.totalDebit, currencyCode),
        color = Color(0xFF2C7A57),
    )
    // Vertical separator between the two totals
    Box(
        modifier =
            Modifier
                .width(1.dp)
                .height(40.dp)
                .background(Color(0xFFDDE5E9)),
    )
    VoucherAmountChip(
        label = "Total Credit",
        amount = toMoney(voucher.totalCredit, currencyCode),
        color = Color(0xFFD6A63C),
    )
  }
}
