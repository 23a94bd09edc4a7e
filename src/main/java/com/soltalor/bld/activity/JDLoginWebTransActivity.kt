/*
 * Opens an OAuth login page in a full-screen WebView that stays invisible, and waits for the page
 * to navigate to an app deep link. Both shouldOverrideUrlLoading overloads check whether the
 * target uses the openapp.jdmobile scheme. If it does, they fire an ACTION_VIEW intent for that
 * URL and finish the activity. Any other URL loads in the WebView as usual. The WebView is created
 * in onCreate and released in onDestroy.
 */
package com.soltalor.bld.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

class JDLoginWebTransActivity:AppCompatActivity(){
    companion object {
        @JvmStatic
        fun goThis(context: Context){
            val intent=Intent(context,JDLoginWebTransActivity::class.java)
            context.startActivity(intent)
        }
    }

    var web_content:WebView?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        web_content=WebView(this)

        web_content?.layoutParams= ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        // Nothing in this class makes the view visible again, so pages load unseen.
        web_content?.visibility=View.INVISIBLE
        setContentView(web_content)
        web_content?.settings?.apply {
            javaScriptEnabled=true
            domStorageEnabled=true
            // LOAD_CACHE_ELSE_NETWORK serves a cached copy even if it has expired, and only goes
            // to the network when nothing is cached.
            cacheMode=WebSettings.LOAD_CACHE_ELSE_NETWORK
            allowFileAccess=true
        }

        // Hand JD app deep links over to the system and close this page
        web_content?.webViewClient = object :WebViewClient(){
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(mView: WebView?, request: WebResourceRequest?): Boolean {
                val uri = request?.getUrl()
                if (!TextUtils.isEmpty(uri.toString()) && "openapp.jdmobile".equals(uri?.scheme)) {
                    // If no installed app handles the scheme, the exception is swallowed and the
                    // activity still finishes.
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString())))
                    } catch (e: ActivityNotFoundException) {
                    }
                    finish()
                    // Returning true stops the WebView from trying to load the custom scheme
                    // itself.
                    return true;
                }
                return super.shouldOverrideUrlLoading(mView, request);
            }

            override fun shouldOverrideUrlLoading(mView: WebView?, url: String?): Boolean {
                val uri = Uri.parse(url)
                if (!TextUtils.isEmpty(url) && "openapp.jdmobile".equals(uri?.scheme)) {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                    }
                    finish()
                    return true;
                }
                return super.shouldOverrideUrlLoading(mView, url);
            }
        }
        // state is the current time in milliseconds, so each load sends a different value.
        web_content?.loadUrl("https://open-oauth.jd.com/oauth2/to_login?app_key=YOUR_JD_APP_KEY&response_type=code&redirect_uri=jdtxapp.openmobile://jdtongxin.jd.com&state=" + System.currentTimeMillis() + "&scope=snsapi_union_login")
    }

    override fun onDestroy() {
        // After destroy the WebView must not be used again.
        web_content?.destroy()
        super.onDestroy()
    }
}
