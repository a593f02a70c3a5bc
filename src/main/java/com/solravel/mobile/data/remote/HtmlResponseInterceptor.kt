/*
 * Lets each request proceed, then checks the reply's Content-Type header. An HTML reply becomes an
 * IOException; any other reply is returned unchanged.
 */
package com.solravel.mobile.data.remote

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/** Converts HTML responses into readable IOExceptions before the JSON
 *  converter can choke on the "<" first character. */
class HtmlResponseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request  = chain.request()
        val response = chain.proceed(request)
        // A missing header becomes an empty string, so that response passes through.
        val contentType = response.header("Content-Type") ?: ""
        if (contentType.contains("text/html", ignoreCase = true)) {
            val code = response.code
            // The response is closed before the throw because no caller ever receives it.
            response.close()
            throw IOException(
                "Server returned an HTML page (HTTP $code) instead of JSON. " +
                "Check your server URL and make sure the PAS server is running correctly."
            )
        }

        return response
    }
}
