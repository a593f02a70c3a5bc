package com.solravel.mobile.data.remote

import com.google.gson.Gson
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Executes an API call and converts failures into a [Result.failure]. HTTP failures carry the
 * backend's `message`/`errors` instead of the bare HTTP status message.
 */
suspend fun <T> safeApiCall(gson: Gson, block: suspend () -> T): Result<T> {
    // The error body can be read only once, so parseErrorMessage reads it and nothing else does.
    return try {
        Result.success(block())
    } catch (e: HttpException) {
        Result.failure(RuntimeException(parseErrorMessage(gson, e)))
    } catch (e: IOException) {
        // Covers connection failures and JSON parsing errors when the server response is not JSON.
        val msg = e.message.orEmpty()
        val clean = when {
            msg.isBlank() -> "Unable to connect to the server. Please check the URL and your internet connection."
            // Matched case-insensitively against parser exception text; any other IOException
            // keeps its own message after the prefix.
            msg.contains("malformed JSON", true) || msg.contains("Strictness", true) ||
                msg.contains("Expected BEGIN_OBJECT", true) || msg.contains("Expected BEGIN_ARRAY", true) ->
                "The server returned an unexpected response (not JSON). Make sure your PAS server is running and the URL is correct."
            else -> "Unable to connect to the server. $msg"
        }
        Result.failure(RuntimeException(clean))
    } catch (e: CancellationException) {
        // A cancelled caller stops here rather than going on with a failure.
        throw e
    } catch (e: Exception) {
        Result.failure(RuntimeException(e.message ?: "Something went wrong."))
    }
}

private fun parseErrorMessage(gson: Gson, error: HttpException): String {
    val body = error.response()?.errorBody()?.string().orEmpty()
    if (body.isBlank()) return error.message()
    return try {
        val envelope = gson.fromJson(body, ApiErrorEnvelope::class.java)
        // Prefers the first message of the first field in errors, then message, then the HTTP
        // status message.
        envelope.errors?.values?.firstOrNull()?.firstOrNull()
            ?: envelope.message
            ?: error.message()
    } catch (_: Exception) {
        error.message()
    }
}
