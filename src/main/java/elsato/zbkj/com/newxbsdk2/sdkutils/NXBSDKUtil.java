package elsato.zbkj.com.newxbsdk2.sdkutils;

import android.app.Activity;
import android.content.Intent;

import elsato.zbkj.com.newxbsdk2.activity.NXBInputPhoneActivity;

/**
 * Entry of the SDK and its run state. inToSdk keeps the host's main phone and access token and opens
 * the phone screen; the host hears how the SDK was left through XiaoBaiInterface: userExitFinish
 * when the business ended, userExit when the user gave up. getInstance(null) keeps the callback it
 * already has. The server addresses are settings that point at this machine: the SDK's server
 * (BASEURL and the *url fields built on it) and the readers' decode servers (SR_*, XT_*).
 */
public class NXBSDKUtil {
    public static String NTEERROR = "网络异常,请稍后再试";

    public static String MainPhone = "";
    public static String access_token = "";
    public static String CardPhone = "";
    public static String ORDERID = "";
    public static String CITYCODE = "";
    public static String ICCID = "";
    public static String QrCodeUrl = "";
    public static String idcardnumber = "";
    public static long starttime;

    public static String BASEURL = "http://localhost:18091/nxb-api/";
    public static String getOrderurl = BASEURL + "getOrder";
    public static String checkiccidurl = BASEURL + "checkIccid";
    public static String getbluetoothlisturl = BASEURL + "getBluetoothList";
    public static String JLVerifyIdentityAppurl = BASEURL + "JLVerifyIdentityApp";
    public static String newverifyidentitysdkurl = BASEURL + "newVerifyIdentitySdk";
    public static String saveErrorInfourl = BASEURL + "saveErrorInfo";
    public static String uploadurl = BASEURL + "uploadPic";
    public static String livinguploadurl = BASEURL + "livingUpload";
    public static String getidurl = "getId";
    public static String gethtinfourl = BASEURL + "getHtInfo";

    public static String SR_SERVER_ADDRESS = "localhost";
    public static int SR_SERVER_PORT = 9124;
    public static int SR_SERVER_PORT_TWO = 9125;
    public static String SR_SECRET = "YOUR_SR_SECRET";
    public static String XT_SERVER_ADDRESS = "localhost";
    public static int XT_SERVER_PORT = 9123;
    /** The KaEr reader's decode server. */
    public static String KAER_SERVER_ADDRESS = "localhost";
    public static int KAER_SERVER_PORT = 6888;

    private static NXBSDKUtil instance;
    private XiaoBaiInterface xiaoBaiInterface;

    public static NXBSDKUtil getInstance(XiaoBaiInterface xiaoBaiInterface) {
        if (instance == null) {
            instance = new NXBSDKUtil();
        }
        if (xiaoBaiInterface != null) {
            instance.xiaoBaiInterface = xiaoBaiInterface;
        }
        return instance;
    }

    public void inToSdk(Activity activity, String mainPhone, String accessToken) {
        MainPhone = mainPhone;
        access_token = accessToken;
        activity.startActivity(new Intent(activity, NXBInputPhoneActivity.class));
    }

    public void userExitSuccess(String code, String message, String data) {
        if (xiaoBaiInterface != null) {
            xiaoBaiInterface.userExitFinish(code, message, data);
        }
    }

    public void userExitFaile(String code, String message, String data) {
        if (xiaoBaiInterface != null) {
            xiaoBaiInterface.userExit(code, message, data);
        }
    }
}
