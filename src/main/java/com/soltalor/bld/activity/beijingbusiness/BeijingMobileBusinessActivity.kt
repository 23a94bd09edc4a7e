/*
 * Hosts a WebView business flow opened through goThis, which passes the start URL, title, product
 * code and trade number as intent extras. onCreate attaches two clients to the WebView. The
 * WebChromeClient hands page file-upload requests to WebCameraHelper. The WebViewClient watches
 * navigations and finished pages. A navigation to sc-pic.html that carries a transactionId submits
 * a third-party trade and stores the returned trade number in the shared WebAppInterface; each
 * finished page's body HTML is then passed to that same object, which reports completion. Activity
 * results go back to WebCameraHelper, and pending network calls are dropped in onDestroy.
 */
package com.soltalor.bld.activity.beijingbusiness

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.util.Log
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import com.soltalor.bld.R
import com.soltalor.bld.network.Network
import com.soltalor.bld.webview.WebCameraHelper

import io.reactivex.disposables.CompositeDisposable
import org.json.JSONArray
import org.json.JSONException

class BeijingMobileBusinessActivity : AppCompatActivity() {


    /**
     * Holds every submitThirdTrade subscription so onDestroy can dispose of them together and no
     * toast fires against a destroyed activity.
     */
    private val cd = CompositeDisposable()

    companion object {
        private const val KEY_URL = "KEY_URL"
        private const val KEY_PRODUCT_CODE = "KEY_PRODUCT_CODE"
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_TRADE_NO = "KEY_TRADE_NO"

        // Only url must be given; title, productCode and tradeNo may stay null and are then read
        // back as null in onCreate.
        @JvmStatic
        fun goThis(context: Context, url: String, title: String? = null, productCode: String? = null, tradeNo: String? = null) {
            val intent = Intent(context, BeijingMobileBusinessActivity::class.java)
            intent.putExtra(KEY_URL, url)
            intent.putExtra(KEY_TRADE_NO, tradeNo)
            intent.putExtra(KEY_PRODUCT_CODE, productCode)
            intent.putExtra(KEY_TITLE, title)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_beijing_mobile_business)

        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(KEY_TITLE)
        findViewById<Button>(R.id.close).setOnClickListener { finish() }

        val content = findViewById<WebView>(R.id.content)
        // JavaScript must be on for the evaluateJavascript call in onPageFinished to return the
        // body HTML.
        content.settings.javaScriptEnabled = true
        content.settings.allowFileAccess = true

        // 本地存储
        content.settings.domStorageEnabled = true

        // 本地js接口
        val wai = WebAppInterface(content)
        // Seeds the trade number from the launch extra, so a trade passed in by the caller can be
        // finished by getInnerHTML even when no new trade is submitted here.
        wai.mTradeNo = intent.getStringExtra(KEY_TRADE_NO)
        content.webChromeClient = object : WebChromeClient() {
            /**
             * 上传文件需要用到的回调
             */
            fun openFileChooser(uploadMsg: ValueCallback<Uri>?) {
                // The single-Uri callback is kept in the WebCameraHelper singleton and is answered
                // later through the onActivityResult forwarding below.
                WebCameraHelper.getInstance().mUploadMessage = uploadMsg
                WebCameraHelper.getInstance().showOptions(this@BeijingMobileBusinessActivity)
            }

            /**
             * 上传文件需要用到的回调
             */
            override fun openFileChooser(uploadMsg: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
                WebCameraHelper.getInstance().mUploadMessage = uploadMsg
                WebCameraHelper.getInstance().showOptions(this@BeijingMobileBusinessActivity)
            }

            /**
             * 上传文件需要用到的回调
             */
            override fun onShowFileChooser(
                webView: WebView?,
                uploadMsg: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Returning true tells the WebView the chooser is handled here, so the stored
                // array callback must later be answered through WebCameraHelper.
                WebCameraHelper.getInstance().mUploadCallbackAboveL = uploadMsg
                WebCameraHelper.getInstance().showOptions(this@BeijingMobileBusinessActivity)
                return true
            }
        }

        content.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Log.d("onPageFinished", url)

                // The result arrives JSON-encoded; wrapping it in brackets and reading element 0
                // unescapes it, so "\"<p>ok</p>\"" becomes <p>ok</p>. A value that fails to parse
                // gives null, and that page is skipped.
                view?.evaluateJavascript("document.getElementsByTagName('body')[0].innerHTML") { value ->
                    val innerHTML = try {
                        JSONArray("[$value]").optString(0)
                    } catch (e: JSONException) {
                        null
                    }
                    if (innerHTML != null) {
                        wai.getInnerHTML(innerHTML)
                    }
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Every navigation is shown to WebCameraHelper first, before the trade check.
                WebCameraHelper.getInstance().handleUrl(request.toString())
                // Submits only when both conditions hold: a non-empty transactionId query
                // parameter and sc-pic.html in the request string. For example,
                // .../sc-pic.html?transactionId=42 submits, while .../sc-pic.html alone does not.
                if (!TextUtils.isEmpty(Uri.parse(request.toString()).getQueryParameter("transactionId")) && request.toString().contains("sc-pic.html")) {
                    // 带交易号进入 sc-pic.html 时提交第三方交易
                    cd.add(
                        Network.getAPI()
                            .submitThirdTrade(
                                wai.mCustName,
                                wai.mPsptNo,
                                wai.mPhoneNum,
                                wai.mCustId,
                                intent.getStringExtra(KEY_PRODUCT_CODE),
                                request.toString(),
                                "MOBILE"
                            )
                            .subscribe(
                                {
                                    // The returned trade number replaces the seeded one, so a
                                    // later page with the success text checked in getInnerHTML
                                    // finishes this trade.
                                    wai.mTradeNo = it.TRADE_NO
                                    Toast.makeText(
                                        this@BeijingMobileBusinessActivity,
                                        it.desc,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                },
                                { Toast.makeText(this@BeijingMobileBusinessActivity, it.message, Toast.LENGTH_SHORT).show() }
                            )
                    )
                }
                // Returning super's result leaves loading to the WebView, so the submission runs
                // alongside navigation rather than replacing it.
                return super.shouldOverrideUrlLoading(view, request)
            }

            // String-URL overload with the same check and submission as the request-based one
            // above.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                WebCameraHelper.getInstance().handleUrl(url)
                if (!TextUtils.isEmpty(Uri.parse(url).getQueryParameter("transactionId")) && url != null && url.contains("sc-pic.html")) {
                    // 带交易号进入 sc-pic.html 时提交第三方交易
                    cd.add(
                        Network.getAPI()
                            .submitThirdTrade(
                                wai.mCustName,
                                wai.mPsptNo,
                                wai.mPhoneNum,
                                wai.mCustId,
                                intent.getStringExtra(KEY_PRODUCT_CODE),
                                url,
                                "MOBILE"
                            )
                            .subscribe(
                                {
                                    wai.mTradeNo = it.TRADE_NO
                                    Toast.makeText(
                                        this@BeijingMobileBusinessActivity,
                                        it.desc,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                },
                                { Toast.makeText(this@BeijingMobileBusinessActivity, it.message, Toast.LENGTH_SHORT).show() }
                            )
                    )
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }

        // Loading starts only after both clients are attached, so the first page's onPageFinished
        // also reaches getInnerHTML.
        findViewById<WebView>(R.id.content).loadUrl(intent.getStringExtra(KEY_URL))
    }

    override fun onBackPressed() {
        // Back first walks the WebView history and closes the activity only when there is no
        // earlier page.
        if (findViewById<WebView>(R.id.content).canGoBack()) {
            findViewById<WebView>(R.id.content).goBack()
            return
        }

        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards picker or camera results to WebCameraHelper, which holds the upload callbacks
        // stored by the chooser hooks.
        WebCameraHelper.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Disposes in-flight trade submissions before the activity is torn down.
        cd.clear()
        super.onDestroy()
    }
}
