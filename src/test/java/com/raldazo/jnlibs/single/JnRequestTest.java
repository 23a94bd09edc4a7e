package com.raldazo.jnlibs.single;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.raldazo.jnlibs.bean.JnBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

/**
 * The request rules the app's calls rest on: how a GET url is built and what a failure says.
 */
@RunWith(RobolectricTestRunner.class)
public class JnRequestTest {

    private static JnRequest<JnBean> request() {
        return new JnRequest<JnBean>(RuntimeEnvironment.getApplication()) {
            @Override
            public String getBaseUrl() {
                return "http://host/app/";
            }

            @Override
            public String getParamFormat() {
                return "%s=%s";
            }

            @Override
            public String getParamAppend() {
                return "&";
            }

            @Override
            public String getActionAppend() {
                return "?";
            }
        };
    }

    @Test
    public void getUrlCarriesClientInfoAndEncodedParameters() {
        JnRequest<JnBean> request = request();
        request.setParameter("name", "张 三");
        request.setParameter("empty", "");
        request.setParameter("on", true);
        String url = request.getGetUrl("http://host/app/", "getUserInfo");
        assertTrue(url.startsWith("http://host/app/getUserInfo?os=1&os_ver=" + android.os.Build.VERSION.RELEASE + "&ver=29"));
        // empty values are not sent, booleans go as 1/0, values are URL-encoded
        assertFalse(url.contains("empty="));
        assertTrue(url.contains("&on=1"));
        assertTrue(url.contains("&name=%E5%BC%A0+%E4%B8%89"));
    }

    @Test
    public void cancelWithTheScreenCancelsItsRequests() {
        List<Request<?>> queued = new ArrayList<>();
        RequestQueue queue = JnReqQueue.getInstance().getRequestQueue();
        RequestQueue.RequestEventListener listener = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                queued.add(request);
            }
        };
        queue.addRequestEventListener(listener);
        try {
            JnRequest<JnBean> request = request();
            request.setApi("getUserInfo");
            request.start(JnBean.class);
            JnRequest.cancel(RuntimeEnvironment.getApplication());
        } finally {
            queue.removeRequestEventListener(listener);
        }
        assertTrue(queued.get(0).isCanceled());
    }

    @Test
    public void failuresAreToldInWords() {
        JnRequest<JnBean> request = request();
        assertEquals("网络不给力", request.parseError(new NoConnectionError()));
        assertEquals("请求超时", request.parseError(new TimeoutError()));
        assertEquals("服务端无返回信息", request.parseError(new VolleyError()));
        assertEquals("boom", request.parseError(new VolleyError("boom")));
    }
}
