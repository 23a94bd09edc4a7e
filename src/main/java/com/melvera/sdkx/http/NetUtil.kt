/*
 * Sends form-encoded POST requests on background threads and hands the body or an error string to
 * a ResultListener on the main thread. The endpoint URLs are mutable fields. init switches them
 * between two sets of paths, and callers read them and pass one to post, since post accepts any
 * URL. Inside post, createConnection configures the connection, getParamsString encodes the map
 * into the body, and the reply is read line by line. testJson turns the same kind of map into a
 * JSON string, but post does not call it.
 */
package com.melvera.sdkx.http

import android.os.Handler
import android.os.Looper

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.Charset
import java.util.HashMap

import javax.net.ssl.HttpsURLConnection

import org.json.JSONException
import org.json.JSONObject

object NetUtil {

    /**
     * The URL ends in "transactionId=", so a caller must append the id itself.
     */
    var WEB_URL = "https://service.example:30026/edcreg-web/videorealname/offlineActivation/sc-pic.html?transactionId="

    /**
     * Appended directly after the HTTP status code in onException, so a 500 reply yields "500"
     * followed by this text.
     */
    private const val ERROR_NETWORK = "网络异常，请稍后再试"

    /**
     * Bound to the main looper so that every listener call runs on the UI thread, even though the
     * request itself runs on a worker thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    var CONFIG_NFC = "https://service.example:30026/edcreg/jdOffLineActiveVideo/signTheCheck"

    var VERIFY_IDENTITY = "https://service.example:30026/edcreg/jdOffLineActiveVideo/verifyIdentityInfo"

    var SAVE_NFC = "https://service.example:30026/edcreg/jdOffLineActiveVideo/saveNfcInfo"

    var CONFIG_STATISTICS = "https://service.example:30026/edcreg/jdOffLineActiveVideo/saveInfoToDBForJd"

    fun init(peroid: String) {
        // "1" restores the same URLs the fields start with, and "2" switches all five to the OAO
        // paths. Any other value, including an empty string, leaves the current URLs as they are.
        when (peroid) {
            "1" -> {
                CONFIG_NFC = "https://service.example:30026/edcreg/jdOffLineActiveVideo/signTheCheck"
                VERIFY_IDENTITY = "https://service.example:30026/edcreg/jdOffLineActiveVideo/verifyIdentityInfo"
                SAVE_NFC = "https://service.example:30026/edcreg/jdOffLineActiveVideo/saveNfcInfo"
                CONFIG_STATISTICS = "https://service.example:30026/edcreg/jdOffLineActiveVideo/saveInfoToDBForJd"
                WEB_URL = "https://service.example:30026/edcreg-web/videorealname/offlineActivation/sc-pic.html?transactionId="
            }
            "2" -> {
                CONFIG_NFC = "https://service.example:30026/edcreg/jdOffLineOAOActiveVideo/signTheCheck"
                VERIFY_IDENTITY = "https://service.example:30026/edcreg/jdOffLineOAOActiveVideo/verifyIdentityInfo"
                SAVE_NFC = "https://service.example:30026/edcreg/jdOffLineOAOActiveVideo/saveNfcInfo"
                CONFIG_STATISTICS = "https://service.example:30026/edcreg/jdOffLineOAOActiveVideo/saveInfoToDBForJd"
                WEB_URL = "https://service.example:30026/edcreg-web/videorealname/offlineActivation/sc-pic-OAO.html?transactionId="
            }
            else -> {
            }
        }
    }

    /**
     * onException receives either the status code followed by ERROR_NETWORK, or "Exception:"
     * followed by the exception message.
     */
    interface ResultListener {
        fun onSuccess(success: String)

        fun onException(exception: String)
    }

    @Throws(IOException::class)
    internal fun createConnection(urlStr: String, method: String): HttpURLConnection {
        val conn: HttpURLConnection
        val url = URL(urlStr)
        if (urlStr.startsWith("https")) {
            // HTTPS uses the platform's default certificate and host name checks
            val urlConnection = url.openConnection() as HttpsURLConnection
            conn = urlConnection
        } else {
            conn = url.openConnection() as HttpURLConnection
        }

        conn.requestMethod = method
        // Connecting and reading each get 60 seconds before a SocketTimeoutException, which is
        // also an IOException.
        conn.connectTimeout = 60000
        conn.readTimeout = 60000
        conn.doInput = true
        conn.doOutput = true
        conn.useCaches = false
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        return conn
    }

    fun post(url: String, map: HashMap<String, String>, resultListener: ResultListener?) {
        // Each call starts its own thread and returns at once. If the listener is null, the result
        // is simply dropped.
        object : Thread() {
            override fun run() {
                super.run()
                var conn: HttpURLConnection? = null
                var `is`: InputStream? = null
                try {
                    conn = createConnection(url, "POST")
                    val out = DataOutputStream(conn.outputStream)
                    out.writeBytes(getParamsString(map))
                    // Only a status of exactly 200 counts as success, so a 201 or 204 reply goes
                    // to onException.
                    if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                        `is` = conn.inputStream
                        val reader = BufferedReader(InputStreamReader(`is`, Charset.forName("UTF-8")))
                        var line: String?
                        val result = StringBuffer()
                        // readLine strips line endings, so "\n" is added back after each line. A
                        // body of "ok" therefore arrives as "ok\n".
                        while (reader.readLine().also { line = it } != null) {
                            result.append(line)
                            result.append("\n")
                        }
                        mHandler.post { resultListener?.onSuccess(result.toString()) }
                    } else {
                        mHandler.post {
                            resultListener?.onException(conn.responseCode.toString() + ERROR_NETWORK)
                        }
                    }

                } catch (e: IOException) {
                    e.printStackTrace()
                    mHandler.post {
                        resultListener?.onException("Exception:" + e.message)
                    }
                } finally {
                    if (`is` != null) {
                        try {
                            `is`.close()
                        } catch (e: IOException) {
                            // This can fire after onSuccess has already been queued, so a listener
                            // may receive both calls for one request.
                            mHandler.post {
                                resultListener?.onException("Exception:" + e.message)
                            }
                            e.printStackTrace()
                        }

                    }
                    // Runs on every path, including failures before the response is read.
                    conn?.disconnect()
                }
            }
        }.start()
    }

    @Throws(UnsupportedEncodingException::class)
    fun getParamsString(params: Map<String, String>): String {
        // The early return matters because deleteCharAt(-1) would throw on an empty builder.
        if (params.isEmpty()) return ""
        val sb = StringBuilder()
        for ((key, value) in params) {
            // Both key and value are URL-encoded, so {"a":"1 2","b":"x&y"} becomes
            // "a=1+2&b=x%26y". Pair order follows the map's iteration order, and the trailing "&"
            // is removed below.
            sb.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8")).append("&")
        }
        return sb.deleteCharAt(sb.length - 1).toString()
    }

    @Throws(JSONException::class)
    fun testJson(params: Map<String, String>): String {
        val obj = JSONObject()
        for ((key, value) in params) {
            // Every value goes in as a JSON string, so "5" stays "5" rather than becoming the
            // number 5.
            obj.put(key, value)
        }
        return obj.toString()
    }
}
