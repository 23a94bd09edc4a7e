/*
 * Native module exposed to JS as ReactNativeManager. Its methods launch SDK flows or the face page
 * from the current activity. SDK callbacks become the device events backFromSDK, oaoSDKRunningInfo
 * and backFromCNMobileFlow, each carrying errorCode, errorMsg and orderNum. The constructor also
 * registers the context with ReactApplicationContextContainer so that other native code can emit
 * events.
 */
package com.soltalor.jdtx;

import android.app.Activity;
import android.widget.Toast;

import com.bld.bldxiaobaisdk.XiaoBaiSdkUtil;
import com.melvera.sdkx.Smrz;
import com.ct.xb.sdkutil.XBInterface;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;

import java.util.HashMap;

public class ReactNativeManager extends ReactContextBaseJavaModule {

  private ReactContext mReactContext;

  public ReactNativeManager(ReactApplicationContext reactContext) {
    super(reactContext);
    this.mReactContext = reactContext;
    ReactApplicationContextContainer.init(reactContext);
  }

  @Override
  public String getName() {
    return "ReactNativeManager";
  }

    /**
     * 跳转到XiaoBai sdk
     * @param xml
     */
    @ReactMethod
    public void showVC(final String xml){
      // With no foreground activity the call does nothing and sends no event, so JS gets no reply.
      if (getCurrentActivity() != null){
        XiaoBaiSdkUtil.startXiaoBaiSdk(getCurrentActivity(),
                "YOUR_SDK_ACCOUNT", "YOUR_SDK_PASSWORD",
                xml, false, "10", new XBInterface() {
                    // Maps the SDK exit to a backFromSDK event, sending orderNo under the key
                    // orderNum.
                    @Override
                    public void ExitSDK(String errorCode, String errorMsg, String orderNo) {
                        WritableMap params = Arguments.createMap();
                        params.putString("errorCode", errorCode);
                        params.putString("errorMsg", errorMsg);
                        params.putString("orderNum", orderNo);
                        sendEvent("backFromSDK", params);
                    }

                    @Override
                    public void ScanCode(String code) {

                    }
                });
       }
    }

    /**
     * 人脸识别
     * @param sfcard
     * @param name
     * @param sign
     */
    @ReactMethod
    public void toFacePage(String sfcard, String name, String sign){
        Activity activity = getCurrentActivity();
        // Does nothing when no activity is in front; otherwise sfcard, name and sign reach
        // DetectLoginActivity through the intent it builds.
        if (activity != null)
          activity.startActivity(DetectLoginActivity.getStartIntent(activity, sfcard, name, sign));
    }

    @ReactMethod
    public void startLocation(){
      // 定位

    }

    /**
     * 开启对接互金sdk二期
     * @param param
     * @param transactionID
     * @param signature
     * @param requestSource
     */
    @ReactMethod
    public void startCNMobileOnlineFlowSecond(String param, String transactionID, String signature, String requestSource) {
      // These keys are the ones Smrz.init receives, and period is always "2".
      HashMap<String, String> map = new HashMap<>();
      map.put("requestSource", requestSource);
      map.put("transactionID", transactionID);
      map.put("param", param);
      map.put("signature", signature);
      map.put("period", "2");

      final Activity activity = getCurrentActivity();
      // The map is already built, but a missing activity ends the call here without any event.
      if (activity == null) {
        return;
      }
      try {
        Smrz.init(activity, map, new Smrz.Callback() {
          @Override
          public void onBluetoothConnect(String name, String mac) {

          }

          @Override
          public void onTransmit(String jsonResult) {
            // onTransmit and onCallback parse the same result type but emit different events, and
            // orderNum is always empty for this flow.
            CNMobileSmrzResult result = new Gson().fromJson(jsonResult, CNMobileSmrzResult.class);
            WritableMap params = Arguments.createMap();
            params.putString("errorCode", result.getCode());
            params.putString("errorMsg", result.getMessage());
            params.putString("orderNum", "");
            sendEvent("oaoSDKRunningInfo", params);
          }

          @Override
          public void onCallback(String jsonResult) {
            CNMobileSmrzResult result = new Gson().fromJson(jsonResult, CNMobileSmrzResult.class);
            WritableMap params = Arguments.createMap();
            params.putString("errorCode", result.getCode());
            params.putString("errorMsg", result.getMessage());
            params.putString("orderNum", "");
            sendEvent("backFromCNMobileFlow", params);
          }
        });
      } catch (Throwable throwable) {
        // Any Throwable from Smrz.init is logged and shown as a short toast instead of reaching
        // JS.
        throwable.printStackTrace();
        Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
      }
    }

    private void sendEvent(String eventName, WritableMap params) {
        // Uses this module's own context, unlike ReactApplicationContextContainer.sendEvent, which
        // uses the most recently registered context.
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
