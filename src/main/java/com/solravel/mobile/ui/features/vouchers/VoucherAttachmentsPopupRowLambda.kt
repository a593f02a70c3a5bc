/*
 * Lays out one attachment entry: an icon chip, then the file name above a size caption, then an
 * "Open" pill. The chip and the pill are drawn by VoucherAttachmentsPopupChipIconLambda and
 * VoucherAttachmentsPopupOpenTextLambda. This class passes the same accent to both, so the icon,
 * the label and both backgrounds share one hue. The sizeLabel text is shown exactly as it is
 * given.
 */
package com.solravel.mobile.ui.features.vouchers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solravel.mobile.data.remote.VoucherAttachmentInfo

internal class VoucherAttachmentsPopupRowLambda(
    private val accent: Color,
    private val icon: ImageVector,
    private val attachment: VoucherAttachmentInfo,
    private val sizeLabel: String,
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The background is the accent at 12% alpha, so the icon drawn at full accent strength
            // stands out on it.
            Surface(shape = RoundedCornerShape(10.dp), color = accent.copy(alpha = 0.12f)) {
                VoucherAttachmentsPopupChipIconLambda(icon, accent).invoke()
            }
            // Weight 1f gives this column all the width the chip and pill leave over. A long file
            // name is then cut with an ellipsis and cannot push the pill out of the row.
            Column(Modifier.weight(1f)) {
                Text(
                    attachment.fileName,
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.SemiBold,
                    color = Color(0xFF173746),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(sizeLabel, style = MaterialTheme.typography.bodySmall, color = Color(0xFF8AABBB))
            }
            // The pill background is the accent at 10% alpha, a touch lighter than the chip's 12%.
            Surface(shape = RoundedCornerShape(8.dp), color = accent.copy(alpha = 0.1f)) {
                VoucherAttachmentsPopupOpenTextLambda(accent).invoke()
            }
        }
    }
}
