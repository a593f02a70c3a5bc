/*
 * Opens an attachment in whatever app handles its address. The URL is passed through rebaseUrl
 * with baseUrl first, then sent as an ACTION_VIEW intent.
 */
package com.solravel.mobile.ui.features.vouchers

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.ColumnScope
import com.solravel.mobile.data.remote.VoucherAttachmentInfo

internal class VoucherAttachmentsPopupOpenLambda(
    private val scope: ColumnScope,
    private val context: Context,
    private val attachment: VoucherAttachmentInfo,
    private val baseUrl: String?,
) : () -> Unit {
    override fun invoke() {
        // If no app handles the URI, startActivity throws, and runCatching swallows that and any
        // other error, so the tap does nothing.
        runCatching {
            // NEW_TASK lets startActivity work even when the context is not an Activity.
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(rebaseUrl(attachment.url, baseUrl)))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }
    }
}
