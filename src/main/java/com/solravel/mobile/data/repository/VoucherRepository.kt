/*
 * Wraps the voucher endpoints of MobileApi so that each call returns a Result built by safeApiCall
 * with the shared Gson. loadMeta caches voucher meta in cachedMeta, so later calls return it
 * without a network request. uploadAttachment reads the picked content into memory, wraps it as a
 * multipart "image" part and sends it. Any exception it raises becomes a failed Result.
 */
package com.solravel.mobile.data.repository

import android.content.ContentResolver
import android.net.Uri
import android.webkit.MimeTypeMap
import com.google.gson.Gson
import com.solravel.mobile.data.remote.MessageResponse
import com.solravel.mobile.data.remote.MobileApi
import com.solravel.mobile.data.remote.VoucherAttachmentInfo
import com.solravel.mobile.data.remote.VoucherCreateRequest
import com.solravel.mobile.data.remote.VoucherCreateResponse
import com.solravel.mobile.data.remote.VoucherMetaResponse
import com.solravel.mobile.data.remote.VoucherSummary
import com.solravel.mobile.data.remote.safeApiCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class VoucherRepository(
    private val mobileApi: MobileApi,
    private val gson: Gson,
) {
    // Filled after the first successful meta load and reused afterwards
    @Volatile
    var cachedMeta: VoucherMetaResponse? = null
        private set

    suspend fun loadVouchers(limit: Int = 15): Result<List<VoucherSummary>> {
        return safeApiCall(gson) { mobileApi.vouchers(limit) }
    }

    suspend fun loadMeta(): Result<VoucherMetaResponse> {
        // Only a successful load is cached, so a failed load is tried again on the next call.
        // Callers that arrive before the first success may each reach the network.
        cachedMeta?.let { return Result.success(it) }

        return safeApiCall(gson) { mobileApi.voucherMeta() }
            .onSuccess { cachedMeta = it }
    }

    suspend fun createVoucher(request: VoucherCreateRequest): Result<VoucherCreateResponse> {
        return safeApiCall(gson) { mobileApi.createVoucher(request) }
    }

    suspend fun deleteVoucher(id: Long): Result<MessageResponse> {
        return safeApiCall(gson) { mobileApi.deleteVoucher(id) }
    }

    suspend fun uploadAttachment(voucherId: Long, uri: Uri, contentResolver: ContentResolver): Result<VoucherAttachmentInfo> {
        return try {
            // ContentResolver reads block, so the whole file is read into a byte array on the IO
            // dispatcher.
            val (bytes, mimeType, filename) = withContext(Dispatchers.IO) {
                val inputStream = contentResolver.openInputStream(uri)
                    ?: error("Cannot read selected image")
                val data = inputStream.use { it.readBytes() }

                // A missing type falls back to image/jpeg, which gives attachment.jpg. For
                // example, image/png gives attachment.png.
                val resolvedMime = contentResolver.getType(uri) ?: "image/jpeg"
                val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolvedMime) ?: "jpg"

                Triple(data, resolvedMime, "attachment.$extension")
            }

            val body = bytes.toRequestBody(mimeType.toMediaType())
            val part = MultipartBody.Part.createFormData(
                name = "image",
                filename = filename,
                body = body,
            )

            safeApiCall(gson) { mobileApi.uploadVoucherAttachment(voucherId, part) }
        } catch (error: Exception) {
            // Only the message is kept. A null message becomes "Image upload failed".
            Result.failure(RuntimeException(error.message ?: "Image upload failed"))
        }
    }
}
