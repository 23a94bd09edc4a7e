/*
 * Runs the entry flow of an identity-card reading SDK. A host app calls the companion's call,
 * which stores the callback and validates the package and parameters before opening this activity.
 * The activity checks three runtime permissions, posts the request extras to fetch NFC vendor
 * settings and stores them in App, then opens the built-in NFC or Bluetooth reader screen. Reader
 * screens report back through local broadcasts, which are forwarded to the shared callback and,
 * when statistics are enabled, reported to the statistics endpoint. Each failure path reports a
 * JSON result and finishes the activity.
 */
package com.melvera.sdkx

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import com.melvera.sdkx.base.App
import com.melvera.sdkx.base.BaseActivity
import com.melvera.sdkx.base.ParamMap
import com.melvera.sdkx.dialog.CMDialog
import com.melvera.sdkx.dialog.OnReadWaySelectedListener
import com.melvera.sdkx.http.NetUtil
import com.melvera.sdkx.ui.BluetoothActivity
import com.melvera.sdkx.ui.NfcActivity
import org.json.JSONException
import org.json.JSONObject

class DoorActivity : BaseActivity() {

    /**
     * Inner receiver so that it can call this activity's finish and postServer. It is registered
     * in onCreate and unregistered in onDestroy.
     */
    private var localReceiver: LocalBroadcast = LocalBroadcast()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only starts the config request when all permissions are already granted; otherwise the
        // flow resumes in onRequestPermissionsResult with the same code 1001.
        if (checkPermission(1001)) {
            onClickNfc(this)
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_CALLBACK)
        intentFilter.addAction(ACTION_TRANSMIT)
        intentFilter.addAction(ACTION_BLUETOOTH_MAC)
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, intentFilter)

        App.clearStatistic()
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver)
    }

    /**
     * Returns true only when all three permissions are already granted. If any is missing and a
     * permission's rationale flag is set, it toasts that permission, finishes and returns false.
     * Otherwise it requests all three in the order storage, phone, location and returns false.
     * Example: storage granted and phone missing with no rationale flag → the request is made and
     * false is returned.
     */
    private fun checkPermission(requestCode: Int): Boolean {
        val storagePermission: Boolean =
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        val phonePermission: Boolean =
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        val locationPermission =
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED

        if (!storagePermission || !phonePermission || !locationPermission) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                App.toast("请打开存储权限")
                finish()
                return false
            }
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.READ_PHONE_STATE
                )
            ) {
                App.toast("请打开访问手机信息权限")
                finish()
                return false
            }
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                App.toast("请打开访问手机定位权限")
                finish()
                return false
            }

            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ),
                requestCode
            )
        }

        return storagePermission && phonePermission && locationPermission
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (1001 == requestCode) {
            when {
                // Android delivers an empty array when the permission request is interrupted,
                // which is treated as a refusal.
                grantResults.isEmpty() -> {
                    App.toast("请打开存储，访问手机信息权限，定位权限")
                    finish()
                }
                else -> {
                    // Indices follow the order of the array requested in checkPermission: storage,
                    // phone, location.
                    val storagePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED
                    val phonePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED
                    val locationPermission = grantResults[2] == PackageManager.PERMISSION_GRANTED
                    // Branches are tested in order, pairs before single permissions. Example:
                    // storage granted with phone and location denied skips the first two pair
                    // branches and matches the phone-and-location branch. If only storage is
                    // denied, nothing before else matches, so else shows the storage message.
                    when {
                        storagePermission && phonePermission && locationPermission -> onClickNfc(this)
                        !storagePermission && !phonePermission -> {
                            App.toast("请打开存储和访问手机信息权限")
                            finish()
                        }
                        !storagePermission && !locationPermission -> {
                            App.toast("请打开存储权限和定位权限")
                            finish()
                        }
                        !phonePermission && !locationPermission -> {
                            App.toast("请打开手机信息和定位权限")
                            finish()
                        }
                        !locationPermission -> {
                            App.toast("请打开访问手机定位权限")
                            finish()
                        }
                        !phonePermission -> {
                            App.toast("请打开访问手机信息权限")
                            finish()
                        }
                        else -> {
                            App.toast("请打开访问手机存储权限")
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets fixed addresses and ports for the four vendors, makes YS the default, enables all four
     * vendors, then opens the NFC screen with this activity's extras.
     */
    private fun begin() {
        Smrz.log("begin")
        App.setNfcVendorIp("203.0.113.1", App.NFC_VENDOR_XINTONG)
        App.setNfcVendorPort("10002", App.NFC_VENDOR_XINTONG)

        App.setDefaultNfcVendor(App.getNFCVendor("YS"))
        App.setNfcVendorIp("203.0.113.1", App.NFC_VENDOR_YISHU)
        App.setNfcVendorPort("30002", App.NFC_VENDOR_YISHU)

        App.setNfcVendorIp("203.0.113.2", App.NFC_VENDOR_SENRUI)
        App.setNfcVendorPort("6000", App.NFC_VENDOR_SENRUI)

        App.setNfcVendorIp("203.0.113.3", App.NFC_VENDOR_KAER)
        App.setNfcVendorPort("6888", App.NFC_VENDOR_KAER)

        App.setIDVendorsConfig("XT|YS|SR|KR")

        val intent = Intent(this, NfcActivity::class.java)
        intent.putExtras(this.intent)
        startActivity(intent)
        overridePendingTransition(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
    }

    /**
     * Sends the four extras copied in by call as the config request. The loading dialog stays up
     * until one of the two handlers hides it.
     */
    private fun onClickNfc(context: Activity) {

        val params = ParamMap()
        params.put("transactionID", context.intent.getStringExtra("transactionID"))
        params.put("param", context.intent.getStringExtra("param"))
        params.put("requestSource", context.intent.getStringExtra("requestSource"))
        params.put("signature", context.intent.getStringExtra("signature"))

        val cmDialog = CMDialog.Builder(context)
            .setType(CMDialog.Type.LOADING)
            .setMessage("正在获取服务器配置")
            .build()
            .display()

        NetUtil.post(NetUtil.CONFIG_NFC, params, object : NetUtil.ResultListener {
            override fun onSuccess(result: String) {
                cmDialog.hide()
                try {
                    val jsonObject = JSONObject(result)
                    // optString returns an empty string for a missing key, so a response without
                    // returnCode takes the failure branch.
                    val returnCode = jsonObject.optString("returnCode")
                    val returnMessage = jsonObject.optString("returnMessage")
                    when {
                        "0000" == returnCode -> {

                            // A missing bean becomes an empty object. The getString calls below
                            // then throw JSONException, which the catch routes to onException,
                            // giving the -1000 result.
                            val bean = jsonObject.optJSONObject("bean") ?: JSONObject()
                            App.setDefaultNfcVendor(App.getNFCVendor(bean.optString("defaultV")))
                            App.setNfcVendorIp(bean.getString("XT_ip"), App.NFC_VENDOR_XINTONG)
                            App.setNfcVendorPort(bean.getString("XT_port"), App.NFC_VENDOR_XINTONG)

                            App.setNfcVendorIp(bean.getString("YS_ip"), App.NFC_VENDOR_YISHU)
                            App.setNfcVendorPort(bean.getString("YS_port"), App.NFC_VENDOR_YISHU)

                            App.setNfcVendorIp(bean.getString("SR_ip"), App.NFC_VENDOR_SENRUI)
                            App.setNfcVendorPort(bean.getString("SR_port"), App.NFC_VENDOR_SENRUI)

                            App.setNfcVendorIp(bean.getString("KR_ip") ?: "", App.NFC_VENDOR_KAER)
                            App.setNfcVendorPort(bean.getString("KR_port") ?: "", App.NFC_VENDOR_KAER)

                            App.setIDVendorsConfig(bean.getString("enableVendors"))

                            // Billing fields are stored only when statistics are on, but the
                            // transaction id is always stored.
                            if (App.getCanStatistics()) {
                                App.setBillId(bean.optString("billId"))
                                App.setProvCode(bean.optString("provCode"))
                                App.setOrderId(bean.optString("orderId"))
                                App.setBusiType(bean.optString("busiType"))
                            }
                            App.setTransId(bean.optString("transactionId"))

                            // Picks the reader first, then sends progress code -100 through
                            // transmit.
                            onClickNfcWay()

                            Smrz.transmit(this@DoorActivity, "-100", "准备读证")
                        }
                        else -> {
                            // A non-0000 code is sent to both callback methods and to statistics,
                            // shown as a toast, and ends the activity.
                            App.clearStatistic()
                            val resultJson = Smrz.toJsonResult(returnCode, returnMessage)
                            mCallback?.onCallback(resultJson)
                            mCallback?.onTransmit(resultJson)
                            postServer(resultJson)
                            App.toast("$returnCode, $returnMessage")
                            finish()
                        }
                    }
                } catch (e: JSONException) {
                    // A malformed response goes through the same failure path as a network error.
                    onException(e.toString())
                }
            }

            override fun onException(exception: String) {
                App.clearStatistic()
                cmDialog.hide()
                // -1000 marks a transport or response failure; concatenating with "" turns the exception text
                // into a String.
                val jsonStr = Smrz.toJsonResult("-1000", "" + exception)
                mCallback?.onCallback(jsonStr)
                mCallback?.onTransmit(jsonStr)
                postServer(jsonStr)
                App.toast(exception)
                finish()
            }
        })
    }

    private fun onClickNfcWay() {
        // -1 means no reading way is stored yet, so the user is asked to choose one.
        if (App.getNfcWay() == -1) {
            App.showReadWayDialog(this, false, object : OnReadWaySelectedListener {
                // The chosen value is not used here; goRead reads the way again from App.
                override fun onSelected(way: Int) {
                    goRead()
                }
            })
        } else {
            goRead()
        }
    }

    private fun goRead() {
        when {
            // If the stored way is neither built-in nor Bluetooth, no screen is started and only
            // the transition below runs.
            App.getNfcWay() == App.NFC_BUILT_IN -> {
                val intent = Intent(this, NfcActivity::class.java)
                intent.putExtras(this.intent)
                startActivity(intent)
            }
            App.NFC_BLUETOOTH == App.getNfcWay() -> {
                val intent = Intent(this@DoorActivity, BluetoothActivity::class.java)
                intent.putExtras(this@DoorActivity.intent)
                startActivity(intent)
            }
        }
        overridePendingTransition(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result closes this activity; any other result leaves it open.
        if (resultCode == Activity.RESULT_CANCELED) {
            finish()
            return
        }
    }

    companion object {

        /**
         * Lives in the companion so the callback outlives any single activity instance. call sets
         * it, and both the static checks and the receiver read it.
         */
        var mCallback: Smrz.Callback? = null

        /**
         * Reader screens must broadcast with these exact action strings for LocalBroadcast to
         * handle them.
         */
        const val ACTION_CALLBACK = "action.smrz.callback"
        const val ACTION_TRANSMIT = "action.smrz.transmit"
        const val ACTION_BLUETOOTH_MAC = "action.smrz.bluetooth.mac"

        fun call(activity: Activity, map: HashMap<String, String>, callback: Smrz.Callback) {
            
            // 是否统计
            val period = map["period"]
            if (period != null) {
                App.setPeriodX(period)
                // Statistics are enabled only for period "2"; any other value disables them. If
                // period is absent, both settings keep their previous values.
                App.setCanStatistics(period == "2")
            }

            // requestSource
            val requestSource = map["requestSource"]
            if (requestSource != null) {
               App.setSourceCode(requestSource)
            }

            // 记录接入方 包名
            App.setAppPkgName(activity.application.packageName)

            // 按环境初始化网络
            NetUtil.init(App.getPeriodX())

            // Assigned before the checks so that validation failures reach the caller's callback.
            mCallback = callback

            // The package check runs first and short-circuits, so code -1 takes precedence over
            // the parameter codes.
            if (checkPkgName(activity) && checkParam(map)) {
                Smrz.log("start DoorActivity")
                // The extras are read back in onClickNfc and forwarded to the reader screens.
                Intent(activity, DoorActivity::class.java).run {
                    putExtra("requestSource", map["requestSource"])
                    putExtra("transactionID", map["transactionID"])
                    putExtra("signature", map["signature"])
                    putExtra("param", map["param"])
                    activity.startActivity(this)
                }
            }
        }

        /**
         * Reports only the first missing or empty value, checked in the order requestSource (-2),
         * transactionID (-3), signature (-4), param (-5). Each is sent to both onCallback and
         * onTransmit.
         */
        private fun checkParam(map: HashMap<String, String>): Boolean {
            if (map["requestSource"].isNullOrEmpty()) {
                mCallback?.onCallback(Smrz.toJsonResult("-2", "requestSource不能为空"))
                mCallback?.onTransmit(Smrz.toJsonResult("-2", "requestSource不能为空"))
                return false
            }
            if (map["transactionID"].isNullOrEmpty()){
                mCallback?.onCallback(Smrz.toJsonResult("-3", "transactionID不能为空"))
                mCallback?.onTransmit(Smrz.toJsonResult("-3", "transactionID不能为空"))
                return false
            }
            if (map["signature"].isNullOrEmpty()){
                mCallback?.onCallback(Smrz.toJsonResult("-4","signature不能为空"))
                mCallback?.onTransmit(Smrz.toJsonResult("-4","signature不能为空"))
                return false
            }
            if (map["param"].isNullOrEmpty()){
                mCallback?.onCallback(Smrz.toJsonResult("-5", "param不能为空"))
                mCallback?.onTransmit(Smrz.toJsonResult("-5", "param不能为空"))
                return false
            }
            return true
        }

        /**
         * Allows the call only when the host package is in Smrz.LIMIT_PKG. Otherwise it reports -1
         * to both callback methods.
         */
        private fun checkPkgName(activity: Activity): Boolean {
            val pkgName = activity.application.packageName
            return if (Smrz.LIMIT_PKG.contains(pkgName)) {
                true
            } else {
                mCallback?.onCallback(Smrz.toJsonResult("-1", "非法包名调用"))
                mCallback?.onTransmit(Smrz.toJsonResult("-1", "非法包名调用"))
                false
            }
        }
    }

    /**
     * Sends the result's code and message together with the order fields stored in App. This does
     * nothing unless statistics are enabled. The request is sent without waiting on its result,
     * and the outcome is only logged.
     */
    private fun postServer(json: String) {
        
        if (!App.getCanStatistics()) {
            return
        }

        val obj = JSONObject(json)
        val code = obj.optString("code")
        val message = obj.optString("message")

        val map = ParamMap()
        map.put("rtnCd", code)
        map.put("rtnMsg", message)
        map.put("provCode", App.getProvCode())
        map.put("billId", App.getBillId())
        map.put("orderId", App.getOrderId())
        map.put("transactionId", App.getTransId())
        map.put("busiType", App.getBusiType())
        map.put("identifyWay", App.getIdentifyWay())
        map.put("nfcFirm", App.getNfcFirm())
        map.put("opSts", App.getOpSts())

        Smrz.log("提交 postServer")

        NetUtil.post(
            NetUtil.CONFIG_STATISTICS,
            map,
            object : NetUtil.ResultListener {
                override fun onSuccess(result: String) {
                    Smrz.log("onSuccess postServer = $result")
                }

                override fun onException(exception: String) {
                    Smrz.log("onException postServer = $exception")
                }
            })
    }

    /**
     * Routes results broadcast by the reader screens. A missing "return" extra is ignored for
     * every action.
     */
    inner class LocalBroadcast : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val result = intent?.getStringExtra("return")
            when (intent?.action) {
                // The final result is forwarded, reported, and ends the activity.
                ACTION_CALLBACK -> {
                    if (result != null) {
                        mCallback?.onCallback(result)
                        mCallback?.onTransmit(result)
                        // 上报统计信息
                        postServer(result)
                        finish()
                    }
                }

                ACTION_TRANSMIT -> {
                    if (result != null) {
                        // The status is set before postServer so that the report carries it.
                        // Intermediate results do not finish the activity.
                        App.setOpSts("2")
                        mCallback?.onTransmit(result)
                        postServer(result)
                    }
                }

                ACTION_BLUETOOTH_MAC -> {
                    if (result != null) {
                        // optString gives an empty name or mac when a key is absent. The callback
                        // is invoked only when one is set.
                        val json = JSONObject(result)
                        if (mCallback != null) {
                            val name = json.optString("name")
                            val mac = json.optString("mac")
                            mCallback?.onBluetoothConnect(name, mac)
                        }
                    }
                }
            }
        }
    }
}
