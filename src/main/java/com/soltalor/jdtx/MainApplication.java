/*
 * Serves React Native for the app. It hands out one ReactNativeHost whose JS bundle path comes
 * from UpdateContext and which registers the native packages exposed to JS. At startup it installs
 * MultiDex in attachBaseContext, then initialises Bugly and SoLoader in onCreate, and finally
 * initialises the face SDK and tunes its tracker.
 */
package com.soltalor.jdtx;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import cl.json.RNSharePackage;
import cl.json.ShareApplication;

import cn.reactnative.modules.update.UpdateContext;
import cn.reactnative.modules.update.UpdatePackage;

import com.BV.LinearGradient.LinearGradientPackage;
import com.baidu.aip.FaceSDKManager;
import com.baidu.idl.facesdk.FaceTracker;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.horcrux.svg.SvgPackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.microsoft.codepush.react.CodePush;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.rnbaidulocation.RNBaidulocPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.tencent.bugly.Bugly;

import fr.greweb.reactnativeviewshot.RNViewShotPackage;

import java.util.Arrays;
import java.util.List;

import org.devio.rn.splashscreen.SplashScreenReactPackage;
import org.reactnative.camera.RNCameraPackage;

public class MainApplication extends Application implements ReactApplication,ShareApplication {

    private final MyReactNativeHost mReactNativeHost = new MyReactNativeHost(this);

    @Override
    public String getFileProviderAuthority() {
        // The share package reads this authority string. For a package a.b it yields a.b.provider.
        return getApplicationInfo().packageName + ".provider";
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    public class MyReactNativeHost extends ReactNativeHost {

        protected MyReactNativeHost(Application application) {
            super(application);
        }

        @Override
        protected String getJSBundleFile() {
            // UpdateContext decides where the bundle is loaded from, instead of the default
            // packaged asset.
            return UpdateContext.getBundleUrl(MainApplication.this);
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Only modules from the packages listed here are reachable from JS.
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new RNSharePackage(),
                    new UpdatePackage(),
                    new RNCWebViewPackage(),
                    new RNBaidulocPackage(),
                    new RNDeviceInfo(),
                    new CustomToastPackage(),
                    new RNCameraPackage(),
                    new RNGestureHandlerPackage(),
                    new RNViewShotPackage(),
                    new SvgPackage(),
                    new SplashScreenReactPackage(),
                    new CodePush("YOUR_CODEPUSH_DEPLOYMENT_KEY", MainApplication.this.getApplicationContext(), false),
                    new LinearGradientPackage()
            );
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }

        @Override
        public boolean getUseDeveloperSupport() {
            // With developer support off, JS always comes from the bundle file above and never
            // from a dev server.
            return false;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Running in attachBaseContext, before onCreate, makes classes in secondary dex files
        // loadable by the time onCreate's SDK calls run.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Bugly.init(this,"YOUR_BUGLY_APP_ID",false);
        // SoLoader has to be ready before React Native loads its native libraries.
        SoLoader.init(this, false);
        initLib();
    }

    // 初始化人脸识别sdk
    private void initLib(){
        // 调用初始化接口
        FaceSDKManager.getInstance().init(this, Config.licenseID, Config.licenseFileName);
        // Runs after init, so the tracker it tunes comes from the FaceSDKManager that init just
        // set up.
        setFaceConfig();
    }

    /**
     * 配置设置
     * 可以在这里修改参数
     */
    private void setFaceConfig() {
        // Quality checking is switched on below, while liveness verification is switched off.
        FaceTracker tracker = FaceSDKManager.getInstance().getFaceTracker(this);

        // 模糊度阈值
        tracker.set_blur_thr(0.5F);
        // 光照阈值
        tracker.set_illum_thr(40.0F);
        // 裁剪人脸大小
        tracker.set_cropFaceSize(100);
        // 人脸pitch,roll,yaw 角度阈值
        tracker.set_eulur_angle_thr(45, 45, 45);
        // 最小检测人脸
        tracker.set_min_face_size(100);
        // 人脸置信度阈值
        tracker.set_notFace_thr(0.6F);
        // 人脸遮挡阈值
        tracker.set_occlu_thr(0.5F);
        // 是否进行质量检测
        tracker.set_isCheckQuality(true);
        // 是否进行活体检测
        tracker.set_isVerifyLive(false);
    }

}
