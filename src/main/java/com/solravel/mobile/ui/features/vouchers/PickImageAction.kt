/*
 * Wraps an activity-result launcher as a no-argument callback that opens a picker limited to the
 * image MIME types.
 */
package com.solravel.mobile.ui.features.vouchers

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

class PickImageAction(
    private val imageLauncher: ManagedActivityResultLauncher<String, Uri?>,
) : () -> Unit {
    override fun invoke() {
        imageLauncher.launch("image/*")
    }
}
