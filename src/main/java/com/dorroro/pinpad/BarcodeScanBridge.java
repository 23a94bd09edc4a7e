/*
 * Lets JavaScript in a WebView start a barcode scan whose result comes back through a broadcast
 * rather than a return value. Each start call checks its arguments, keeps the callback, leaves the
 * timeout in the ConfigManager singleton and registers a BarcodeResultReceiver for
 * "BarcodeResultAction". It then either broadcasts a request to a system scan service or launches
 * a local scanning activity. System properties read through DeviceUtil choose the path. The
 * receiver is registered before the scan starts, so an early result broadcast can still be
 * delivered.
 */
package com.dorroro.pinpad;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.JavascriptInterface;
import com.dorroro.activity.BaseBridge;
import com.dorroro.callback.ServiceCallback;
import com.dorroro.capture.CaptureActivity;
import com.dorroro.emv.ConfigManager;
import com.dorroro.emv.DeviceUtil;
import com.dorroro.log.Logger2;
import com.dorroro.scan2.ZbarScanActivity;

/**
 * Both fields are overwritten by every start call, so they only describe the most recent scan
 * request.
 */
public class BarcodeScanBridge extends BaseBridge {
    private ServiceCallback callback = null;
    private BarcodeResultReceiver receiver = null;


    /**
     * The stored context is used later to register the receiver, send broadcasts and start
     * activities.
     */
    public BarcodeScanBridge(Context context){
        Logger2.info(this.getClass(),"创建扫码句柄");
        this.context = context;
    }

    @JavascriptInterface
    public void startScan(long timeout, ServiceCallback callback) throws Exception {
        Logger2.info(this.getClass(),"跳转到扫码界面");
        // Both checks run before any field or the timeout is assigned.
        checkMin(timeout, "timeout", 0);
        checkNotNull(callback, "barcodeCallBack");
        this.callback = callback;
        // The timeout travels through the singleton; none of the intents below carries it as an
        // extra.
        ConfigManager.getInstance().scanTimeout = timeout;
        this.receiver = new BarcodeResultReceiver(BarcodeScanBridge.this.callback, context);
        final IntentFilter filter = new IntentFilter("BarcodeResultAction");
        // These null checks only log; a null context still fails at registerReceiver below.
        if(receiver == null)
            Logger2.info(this.getClass(),"receiver为空");
        if(filter == null)
            Logger2.info(this.getClass(),"filter为空");
        if(context == null){
            Logger2.info(this.getClass(),"mContext为空");
        }
        context.registerReceiver(receiver, filter);
        // Only the exact value "true" selects the service path; a missing property (null default)
        // or any other value launches CaptureActivity locally.
        String IfScanServiceSupport= DeviceUtil.getSystemProp("ro.scan.ifscanservicesupport", null);
        //如果存在扫码服务，则调用系统API发送广播给扫码服务
        if(IfScanServiceSupport!=null&&IfScanServiceSupport.equals("true")){
            Logger2.info(this.getClass(), "存在扫码服务，不使用本地资源");
            //判断是使用哪种扫码
            String ifUseSpecialScan = DeviceUtil.getSystemProp("ro.scan.ifusespecialscan",null);
            if(ifUseSpecialScan!=null&&ifUseSpecialScan.equals("true")){
                Logger2.info(this.getClass(), "系统配置使用特殊扫码！");
                //获取特殊扫码类型，默认为1
                String scanType = DeviceUtil.getSystemProp("ro.scan.specialscantype", "1");
                Logger2.info(this.getClass(), "扫码编码" + scanType);
                Intent intent = new Intent("android.intent.action.SPECIAL_SCAN");
                intent.putExtra("ro.scan.specialscantype", scanType);
                context.sendBroadcast(intent);
            }
            else{
                Intent intent = new Intent("android.intent.action.ZXING_SCAN");
                context.sendBroadcast(intent);
            }
        }
        else{
            Intent launchIntent = new Intent();
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.setClass(context, CaptureActivity.class);
            context.startActivity(launchIntent);
        }

    }
    /**
     * Registers the receiver the same way as startScan, but the service path always sends
     * ZXING_SCAN and ignores the special-scan properties, and the local fallback is
     * ZbarScanActivity.
     */
    @JavascriptInterface
    public void startZxingScan(long timeout, ServiceCallback callback) throws Exception {
        Logger2.info(this.getClass(),"跳转到扫码界面");
        checkMin(timeout, "timeout", 0);
        checkNotNull(callback, "barcodeCallBack");
        this.callback = callback;
        ConfigManager.getInstance().scanTimeout = timeout;
        this.receiver = new BarcodeResultReceiver(this.callback, context);
        final IntentFilter filter = new IntentFilter("BarcodeResultAction");
        context.registerReceiver(receiver, filter);
        String IfScanServiceSupport = DeviceUtil.getSystemProp("ro.scan.ifscanservicesupport", null);
        //如果存在扫码服务，则调用系统API发送广播给扫码服务
        if(IfScanServiceSupport!=null&&IfScanServiceSupport.equals("true")){
            Logger2.info(this.getClass(), "存在扫码服务，不使用本地资源");
            Intent intent = new Intent("android.intent.action.ZXING_SCAN");
            context.sendBroadcast(intent);
        }
        else{
            Intent launchIntent = new Intent();
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.setClass(context, ZbarScanActivity.class);
            context.startActivity(launchIntent);
        }
    }
}
