package com.soltalor.jdtx;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import com.raldazo.jnlibs.view.JnProgressWebView;
import com.soltalor.bld.Backend;
import com.soltalor.jdcommunication.data.prefs.SharedPreferenceStorage;
import com.soltalor.jdtx.data.user.APILoginBean;
import com.soltalor.jdtx.network.ObserveOnMainCallAdapterFactory;
import com.soltalor.jdtx.network.UploadFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import static com.soltalor.bld.fragment.wallet.WalletScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * jdtx's web page screen with its JS bridge and progress bar, and its network helpers: the request
 * interceptor and the call adapter that turns the backend's err codes into results.
 */
@RunWith(RobolectricTestRunner.class)
public class GDMobileWebViewActivityTest {
    @Test
    public void webPageLoadsWithTheBridgeAndShowsItsProgress() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        GDMobileWebViewActivity.goThisPage(host, "http://localhost/page.html");
        Intent intent = shadowOf(host).getNextStartedActivity();
        GDMobileWebViewActivity activity = Robolectric.buildActivity(GDMobileWebViewActivity.class, intent).setup().get();
        JnProgressWebView web = activity.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf((WebView) web);
        assertEquals("http://localhost/page.html", shadow.getLastLoadedUrl());
        assertNotNull(shadow.getJavascriptInterface("webAppInterface"));

        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, web.progressbar.getVisibility());
        assertEquals(40, web.progressbar.getProgress());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, web.progressbar.getVisibility());

        shadow.getWebViewClient().onPageFinished(web, "http://localhost/page.html");
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:window.webAppInterface.getInnerHTML("));
    }

    @Test
    public void pageGetsTheCameraOnlyWhenTheUserAllowsIt() {
        Intent intent = new Intent().putExtra(GDMobileWebViewActivity.KEY_URL, "http://localhost/page.html");
        WebView web = Robolectric.buildActivity(GDMobileWebViewActivity.class, intent).setup().get().findViewById(R.id.web_view);
        List<String> answers = new ArrayList<>();
        PermissionRequest request = new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse("http://localhost/"); }
            public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { answers.add("grant"); }
            public void deny() { answers.add("deny"); }
        };
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            int before = answers.size();
            shadowOf(web).getWebChromeClient().onPermissionRequest(request);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("answered before the user", before, answers.size());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("deny", "grant"), answers);
    }

    @Test
    public void requestsCarryTheTokenAndErrCodesBecomeResults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Backend.start(app);
        String base = app.getString(com.soltalor.bld.R.string.base_url);
        SharedPreferenceStorage prefs = SharedPreferenceProvider.getInstance(app);
        prefs.setToken("T123");
        OkHttpClient client = (OkHttpClient) RetrofitInstanceProvider.getRetrofitInstance(prefs, app).callFactory();
        try (Response response = client.newCall(new Request.Builder().url(base + "getBalance").build()).execute()) {
            HttpUrl sent = response.request().url();
            assertEquals("T123", sent.queryParameter("token"));
            assertEquals("1", sent.queryParameter("os"));
            assertEquals("29", sent.queryParameter("verCode"));
        }

        // The same factories as the provider's, at the backend stand-in.
        UploadFile api = new Retrofit.Builder().client(client).baseUrl(base)
                .addCallAdapterFactory(ObserveOnMainCallAdapterFactory.Companion.create(AndroidSchedulers.mainThread(), app, prefs))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create()).build().create(UploadFile.class);
        TestObserver<APILoginBean> wrongPassword = api.doLogin("13800000000", "bad", "", "", "").test();
        waitFor(() -> wrongPassword.isTerminated());
        wrongPassword.assertErrorMessage("用户名或密码错误");

        // An expired token (err 9999) is dropped and cleared.
        TestObserver<?> expired = api.upLoadFileObservable(okhttp3.MultipartBody.Part.createFormData("img", "a")).test();
        waitFor(() -> expired.isTerminated());
        expired.assertNoValues().assertNoErrors();
        assertEquals("", prefs.getToken());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
