/*
 * Draws the heading above the journal line entries in the voucher form's lazy list. One composable
 * lays out a top spacer, then a row holding an accent bar, the title and a count badge, then a
 * bottom spacer. The only data it reads is the line count from the shared form state, so the badge
 * recomposes with each state change.
 */
package com.solravel.mobile.ui.features.vouchers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class JournalLinesItem(
    private val state: androidx.compose.runtime.State<VoucherFormUiState>,
) {
    @Composable
    fun LazyItemScope.JournalLinesHeader() {
        Spacer(Modifier.height(20.dp))

        // The bar, the 10 dp gap and the badge keep their natural widths, and the title fills
        // whatever is left.
        Row(
            modifier              = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment     = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Accent bar
            Box(
                modifier = Modifier
                    .width(4.dp)
                    .height(20.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(Color(0xFF1F5F78))
            )
            Spacer(Modifier.width(10.dp))

            // With weight(1f) the title takes the remaining row width, which pushes the badge
            // against the right padding.
            Text(
                "Journal Lines",
                style      = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color      = Color(0xFF173746),
                modifier   = Modifier.weight(1f)
            )

            // Line count badge
            Surface(
                shape = RoundedCornerShape(999.dp),
                color = Color(0xFF1F5F78).copy(alpha = 0.1f)
            ) {
                // The Surface's 999 dp corner radius is far larger than the badge, so its ends
                // come out fully rounded. Its label follows the number of lines in state, so three
                // lines give "3 entries".
                Text(
                    "${state.value.lines.size} entries",
                    style      = MaterialTheme.typography.labelSmall,
                    fontWeight = FontWeight.SemiBold,
                    color      = Color(0xFF1F5F78),
                    modifier   = Modifier.padding(horizontal = 10.dp, vertical = 5.dp)
                )
            }
        }

        // This spacing separates the heading from the first line item.
        Spacer(Modifier.height(10.dp))
    }
}
