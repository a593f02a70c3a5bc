/*
 * Builds a white rounded card of label-value rows describing a voucher. Reference number and
 * remarks come first, but only when present, followed by voucher type and ID. The rows are
 * collected into a list before drawing so the loop can tell which row is last and draw dividers
 * only between rows.
 */
package com.solravel.mobile.ui.features.vouchers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solravel.mobile.data.remote.VoucherSummary

@Composable
internal fun LazyItemScope.VoucherDetailMetaItem(voucher: VoucherSummary) {
  Spacer(Modifier.height(10.dp))
  // Padding comes before clip and background, so the rounded card is inset 14dp from each side
  // instead of spanning the full width.
  Column(
      modifier =
          Modifier
              .fillMaxWidth()
              .padding(horizontal = 14.dp)
              .clip(RoundedCornerShape(16.dp))
              .background(Color(0xFFFFFFFF)),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
  ) {
    // Optional fields are only shown when they hold non-blank text
    val rows =
        buildList {
          // takeIf yields null for a null or blank value, so let skips the add; remarks of "  "
          // produce no row.
          voucher.referenceNo.takeIf { !it.isNullOrBlank() }?.let { add("Reference No" to it) }
          voucher.remarks.takeIf { !it.isNullOrBlank() }?.let { add("Remarks" to it) }
          add("Voucher Type" to voucher.voucherType)
          add("Voucher ID" to "#${voucher.id}")
        }
    rows.forEachIndexed { index, (label, value) ->
      VoucherMetaRow(label = label, value = value)
      // There are always two to four rows. With four rows, dividers follow indices 0, 1 and 2,
      // which gives three. With two rows there is one divider.
      if (index < rows.lastIndex) {
        Divider(modifier = Modifier.padding(horizontal = 14.dp), color = Color(0xFFF0F4F6))
      }
    }
  }
  Spacer(Modifier.height(10.dp))
}
