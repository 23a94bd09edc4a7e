/*
 * Keeps customer and trade fields shared with the activity. When handed a page body containing the
 * order-created text while a trade number is set, it reports that trade as finished.
 */
package com.soltalor.bld.activity.beijingbusiness

import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.soltalor.bld.network.Network

class WebAppInterface(private val webView: WebView){

    var mCustName: String? = null
    var mPsptNo: String? = null
    var mPhoneNum: String? = null
    var mCustId: String? = null
    var mTradeNo: String? = null

    @JavascriptInterface
    fun getInnerHTML(innerHTML: String) {
        Log.d("getInnerHTML", innerHTML)
        // Both conditions are required; a null or empty mTradeNo skips the call even on the
        // success page.
        if (innerHTML.contains("订单创建成功") && !TextUtils.isEmpty(mTradeNo)) {
            Network.getAPI()
                .updateThirdTradFinish(mTradeNo)
                .subscribe({}, { Log.e("getInnerHTML", "updateThirdTradFinish failed for $mTradeNo", it) })
        }
    }
}
