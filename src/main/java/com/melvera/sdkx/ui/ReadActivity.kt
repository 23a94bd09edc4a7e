/*
 * Runs an identity-card read through one of three reader ways (built-in NFC, Bluetooth, OTG),
 * switching the activity_read layout among its prepare, reading and error panels and reporting
 * outcomes through Smrz. Subclasses supply setMark, showPrepare and onReadSuccess, and call
 * setDevice to build an IdDevice wired to mNfcCallback. That callback starts a timed progress bar
 * on onStartRead. On onSuccess or onFailed it stops the bar, releases the device and either opens
 * ReadResultActivity or shows an error. mStatus picks the result code sent when the user backs
 * out, and alive keeps late callbacks from touching the UI after finish.
 */
package com.melvera.sdkx.ui

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.melvera.driver.idcard.IdCard
import com.melvera.sdkx.R
import com.melvera.sdkx.Smrz
import com.melvera.sdkx.base.App
import com.melvera.sdkx.base.BaseActivity
import com.melvera.sdkx.base.IdDevice
import com.melvera.sdkx.dialog.CMDialog
import com.melvera.sdkx.util.SubmitInfoUtil

abstract class ReadActivity : BaseActivity() {
    /**
     * Read states held in mStatus; onBack combines each state with the current reader way to
     * choose a callback code.
     */
    companion object {
        val NOREAD =
            0
        val READING =
            1
        val READFAIL =
            2
        val NO_BLUETOOTH_CONNECT =
            10
    }

    /**
     * Starts as NOREAD; showReading sets READING and onFailed sets READFAIL, while nothing in this
     * class sets NO_BLUETOOTH_CONNECT.
     */
    var mStatus =
        NOREAD
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the activity; removeCallbacksAndMessages(null) on it cancels every pending progress tick.
     */
    val handler =
        Handler()
    private var mInflater: LayoutInflater? = null
    protected var alive = false
    protected var mDevice: IdDevice? = null
    /**
     * setContentView runs first so the views of activity_read exist before the subclass setMark
     * and showPrepare run. Resetting isReadSucceed to false means a back press on a fresh screen
     * takes the unfinished-or-failed branch of onBack.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_read)
        mInflater =
                LayoutInflater.from(
                        this
        )
        setMark()
        showPrepare()
        alive =
                true
        findViewById<TextView>(R.id.change_read_way).setOnClickListener { onClickReadWay() }
        findViewById<TextView>(R.id.back).setOnClickListener { onBack() }
        findViewById<TextView>(R.id.closeTv).setOnClickListener { onBack() }
        App.save2Prefs(
                "isReadSucceed",
                false
        )
    }

    protected abstract fun setMark()
    protected abstract fun showPrepare()
    protected abstract fun onReadSuccess()


    /**
     * Reports why the user is leaving. If isReadSucceed is false, the code comes from the reader
     * way and mStatus, and op status becomes "1"; otherwise "-106" is sent with op status "3".
     * Example: Bluetooth way with mStatus READING sends "-21". A status with no branch, such as
     * NO_BLUETOOTH_CONNECT under built-in NFC, sends no callback but still sets op status "1".
     * onBack never calls finish itself.
     */
    private fun onBack() {
        if (!App.getBooleanFromPrefs(
                        "isReadSucceed"
                )
        ) {
            if (App.getNfcWay() ==
                    App.NFC_BUILT_IN) {
                when (mStatus) {
                    NOREAD,
                    READING -> {
                        Smrz.callback(
                                this,
                                "-10",
                                "NFC方式读取未完成"
            )
                    }
                    READFAIL -> {
                        Smrz.callback(
                                this,
                                "-11",
                                "NFC方式读取失败"
            )
                    }
                }
            } else if (App.NFC_BLUETOOTH ==
                    App.getNfcWay()) {
                when (mStatus) {
                    // NO_BLUETOOTH_CONNECT and NOREAD both send "-20", so an unconnected reader
                    // and a read not yet started are reported the same way.
                    NO_BLUETOOTH_CONNECT -> {
                        Smrz.callback(
                                this,
                                "-20",
                                "蓝牙方式未连接"
            )
                    }
                    NOREAD -> {
                        Smrz.callback(
                                this,
                                "-20",
                                "蓝牙方式未连接"
            )
                    }
                    READING -> {
                        Smrz.callback(
                                this,
                                "-21",
                                "蓝牙方式读取未完成"
            )
                    }
                    READFAIL -> {
                        Smrz.callback(
                                this,
                                "-22",
                                "蓝牙方式读取失败"
            )
                    }
                }
            } else {
                // Any way that is neither built-in NFC nor Bluetooth is treated as OTG here.
                when (mStatus) {
                    NOREAD, READING -> {
                        Smrz.callback(
                                this,
                                "-30",
                                "OTG方式未读取完成"
            )
                    }
                    READFAIL -> {
                        Smrz.callback(
                                this,
                                "-31",
                                "OTG方式读取失败"
            )
                    }
                }
            }
            App.setOpSts(
                    "1"
            )
        } else {
            App.setOpSts(
                    "3"
            )
            Smrz.callback(
                    this,
                    "-106",
                    "用户主动退出SDK"
        )
        }
    }

    /**
     * super is not called, so the back key never finishes the activity directly; it only runs
     * onBack.
     */
    override fun onBackPressed() {
        onBack()
    }

    /**
     * Any exception from the IdDevice constructor is only printed, leaving mDevice at its previous
     * value (null if it was never set). The null checks elsewhere then skip recovery and shutdown.
     */
    open fun setDevice(way: Int) { // init iddecice
        try {
            mDevice =
                    IdDevice(
                            this,
                            way,
                            mNfcCallback
                    )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The dialog listener finishes this screen and releases the device. It then opens the activity
     * for whichever way App reports at click time, copying this intent's extras so the launch
     * parameters carry over.
     */
    private fun onClickNfcWay() {
        App.showNfcWayDialog(
                this,
                DialogInterface.OnClickListener { dialog, which ->
                    finish()
                    if (mDevice != null) {
                        mDevice!!.recovery()
                    }
                    val intent = Intent(
                            this@ReadActivity,
                            if (App.getNfcWay() ==
                                    App.NFC_BUILT_IN) {
                                NfcActivity::class.java
                            } else if (App.NFC_BLUETOOTH ==
                                    App.getNfcWay()
                            ) {
                                BluetoothActivity::class.java
                            } else {
                                OtgActivity::class.java
                            }
        )
                    intent.putExtras(
                            getIntent()
        )
                    startActivity(
                            intent
        )
                    overridePendingTransition(
                            android.R.anim.fade_in,
                            android.R.anim.fade_out
        )
                }
        )
    }

    /**
     * Toggles only between built-in NFC and Bluetooth: built-in becomes Bluetooth, and any other
     * way, OTG included, becomes built-in. finish runs first and clears alive, and the device is
     * recovered before the next screen starts. The new way is saved before that activity launches.
     */
    private fun onClickReadWay() {
        finish()
        if (mDevice != null) {
            mDevice!!.recovery()
        }
        if (App.getNfcWay() ==
                App.NFC_BUILT_IN) {
            App.setNfcWay(
                    App.NFC_BLUETOOTH
        )
            val intent = Intent(
                    this,
                    BluetoothActivity::class.java
        )
            intent.putExtras(
                    getIntent()
        )
            startActivity(
                    intent
        )
        } else {
            App.setNfcWay(
                    App.NFC_BUILT_IN
        )
            val intent = Intent(
                    this,
                    NfcActivity::class.java
        )
            intent.putExtras(
                    getIntent()
        )
            startActivity(
                    intent
        )
        }
        overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
        )
    }

    /**
     * Hides every other panel, shows the error panel and turns the header red, with icon as the
     * top drawable of the error text. The button appears only for non-empty buttonText; null or
     * empty text hides it, and listener is then not attached.
     */
    protected fun showError(
            icon: Int,
            errorMessage: String,
            buttonText: String?,
            listener: View.OnClickListener?
    ) {
        findViewById<View>(R.id.reading).visibility =
                View.GONE
        findViewById<View>(R.id.nfc_prepare).visibility =
                View.GONE
        findViewById<View>(R.id.bt_prepare).visibility =
                View.GONE
        findViewById<View>(R.id.otg_prepare).visibility =
                View.GONE
        findViewById<View>(R.id.error).visibility =
                View.VISIBLE
        findViewById<LinearLayout>(R.id.top).setBackgroundResource(
                R.drawable.gradient_red
        )
        findViewById<TextView>(R.id.error_text).text =
                errorMessage
        findViewById<TextView>(R.id.error_text).setCompoundDrawablesWithIntrinsicBounds(
                0,
                icon,
                0,
                0
        )
        if (!TextUtils.isEmpty(
                        buttonText
        )
        ) {
            findViewById<Button>(R.id.error_button).visibility =
                    View.VISIBLE
            findViewById<Button>(R.id.error_button).text =
                    buttonText
            findViewById<Button>(R.id.error_button).setOnClickListener(
                    listener
            )
        } else {
            findViewById<Button>(R.id.error_button).visibility =
                    View.GONE
        }
    }

    /**
     * An exact string match selects the link-failure image, and every other message uses the
     * prompt icon. Both cases offer a retry button that returns to the subclass prepare panel.
     */
    private fun showError(errorMessage: String) {
        if ("未检测到读头，\n请确保手机已连接读头" == errorMessage) {
            showError(
                    R.drawable.img_linkfail,
                    errorMessage,
                    "重试",
                    View.OnClickListener { showPrepare() }
            )
        } else {
            showError(
                    R.drawable.icon_prompt,
                    errorMessage,
                    "重试",
                    View.OnClickListener { showPrepare() }
            )
        }
    }

    /**
     * Also resets the bar to 0 and marks the state READING; the bar only advances once onStartRead
     * calls updateProgress.
     */
    protected fun showReading() {
        findViewById<View>(R.id.reading).visibility =
                View.VISIBLE
        findViewById<View>(R.id.nfc_prepare).visibility =
                View.GONE
        findViewById<View>(R.id.bt_prepare).visibility =
                View.GONE
        findViewById<View>(R.id.otg_prepare).visibility =
                View.GONE
        findViewById<View>(R.id.error).visibility =
                View.GONE
        findViewById<LinearLayout>(R.id.top).setBackgroundResource(
                R.drawable.gradient_blue
        )
        realProgress(
                0
        )
        mStatus =
                READING
    }

    private fun realProgress(progress: Int) {
        findViewById<ProgressBar>(R.id.read_progress_bar).progress =
                progress
    }

    /**
     * Posts a self-rescheduling tick. The first run is immediate and shows 0; run n shows n*3
     * capped at 95. For example, 30 shows at 10 s, and from 32 s the bar stays at 95 because 32*3
     * = 96. The tick reposts itself until onSuccess, onFailed or onDetachedFromWindow clears the
     * handler. Each call keeps its own counter, so two calls would tick in parallel.
     */
    private fun updateProgress() {
        Smrz.log(
                "updateProgress"
        )
        val pro = intArrayOf(0)
        val progressTick: Runnable = object : Runnable {
            override fun run() { // 每秒进度增加3，最多到95
                Smrz.log(
                        "pro = " + pro[0]
            )
                findViewById<ProgressBar>(R.id.read_progress_bar).progress =
                        Math.min(
                                pro[0]++ * 3,
                                95
                        )
                handler.postDelayed(
                        this,
                        1000
                )
            }
        }
        handler.post(
                progressTick
        )
    }

    /**
     * Fills the header with the way caption, the text of the switch link and the way image.
     */
    protected fun mark(
            textTip: String,
            text: String,
            icon: Int
    ) {
        findViewById<TextView>(R.id.read_way).text =
                textTip
        findViewById<TextView>(R.id.change_read_way).text =
                text
        findViewById<ImageView>(R.id.read_way_pic).setImageResource(
                icon
        )
    }

    /**
     * Handed to IdDevice in setDevice. onStartRead records identify way "1", "2" or "3" for
     * built-in NFC, Bluetooth and OTG respectively; other way values record nothing.
     */
    protected var mNfcCallback: IdDevice.Callback =
            object : IdDevice.Callback {
                override fun onStartRead() {
                    updateProgress()
                    when (App.getNfcWay()) {
                        App.NFC_BUILT_IN -> App.setIdentifyWay(
                                "1"
        )
                        App.NFC_BLUETOOTH -> App.setIdentifyWay(
                                "2"
        )
                        App.NFC_OTG -> App.setIdentifyWay(
                                "3"
        )
                    }
                }

                // Releases the device, stops the ticks, fills the bar and restores the prepare
                // panel, then returns early if the activity is finishing. Only card type "00" is
                // accepted: it sends the -104 transmit, opens the result screen and submits. Any
                // other type opens a dialog and keeps the user here. A null idCard gets only the
                // reset.
                override fun onSuccess(idCard: IdCard?) {
                    if (mDevice != null) {
                        mDevice!!.recovery()
                    }
                    handler.removeCallbacksAndMessages(
                            null
        )
                    realProgress(
                            100
        )
                    showPrepare()
                    if (!alive) return
                    if (idCard != null) {
                        if ("00" ==
                                idCard.type
                        ) {
                            returnTransmitSuccess()
                            gotoSuccess(
                                    idCard
        )
                        } else {
                            showTypeError(
                                    "当前使用证件有误，请使用大陆身份证"
        )
                        }
                    }
                }

                // Sets READFAIL so a later back press reports the failure code. The error panel
                // appears only while alive, but the transmit, the submission and the broadcast
                // happen either way.
                override fun onFailed(message: String) {
                    if (mDevice != null) {
                        mDevice!!.recovery()
                    }
                    returnTransmitFail()
                    handler.removeCallbacksAndMessages(
                            null
        )
                    realProgress(
                            0
        )
                    showPrepare()
                    mStatus =
                            READFAIL
                    if (alive) showError(
                                    message
        )
                    // The message is written into this activity's intent before SubmitInfoUtil
                    // receives that intent. Extras forwarded later by a way switch also carry it.
                    getIntent().putExtra(
                            "errorInfo",
                            message
        )
                    SubmitInfoUtil(
                                    this@ReadActivity,
                                    false,
                                    null,
                                    getIntent()
                            )
                            .submitInfo()
                    val intent =
                            Intent(
                                    "bird.action.enableNFC"
        )
                    // setPackage restricts delivery of this broadcast to components in that one
                    // package.
                    intent.setPackage(
                            "com.android.settings"
        )
                    intent.putExtra(
                            "enabled",
                            2
        )
                    sendBroadcast(
                            intent
        )
                }

                // Device-reported progress is ignored; the bar is driven only by the timer in
                // updateProgress.
                override fun onProgressUpdated(progress: Int) {
                }
            }

    /**
     * Sends the -103 transmit for built-in NFC and Bluetooth only; an OTG failure sends none.
     */
    private fun returnTransmitFail() {
        when (App.getNfcWay()) {
            App.NFC_BUILT_IN -> Smrz.transmit(
                    this,
                    "-103",
                    "NFC读证失败"
        )

            App.NFC_BLUETOOTH -> Smrz.transmit(
                    this,
                    "-103",
                    "蓝牙读证失败"
        )
        }
    }

    /**
     * Sends the -104 transmit for built-in NFC and Bluetooth only; an OTG success sends none.
     */
    private fun returnTransmitSuccess() {
        when (App.getNfcWay()) {
            App.NFC_BUILT_IN -> Smrz.transmit(
                    this,
                    "-104",
                    "NFC读证成功"
        )

            App.NFC_BLUETOOTH -> Smrz.transmit(
                    this,
                    "-104",
                    "蓝牙读证成功"
        )
        }
    }

    /**
     * alive is cleared before super.finish, so callbacks arriving after the user leaves skip the
     * error panel and the result screen.
     */
    override fun finish() {
        alive =
                false
        super.finish()
    }

    /**
     * When the window goes away, this shuts down the device service and drops any pending progress
     * ticks.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (mDevice != null) {
            mDevice!!.shutDownService()
        }
        handler.removeCallbacksAndMessages(
                null
        )
    }

    /**
     * The result intent carries the card under "id" plus every extra of this intent. That activity
     * is started before the success submission, and the subclass onReadSuccess runs last.
     */
    private fun gotoSuccess(idCard: IdCard) {
        val intent = Intent(
                this,
                ReadResultActivity::class.java
        )
        intent.putExtra(
                "id",
                idCard
        )
        intent.putExtras(
                getIntent()
        )
        startActivity(
                intent
        )
        SubmitInfoUtil(
                        this,
                        true,
                        idCard,
                        getIntent()
                )
                .submitInfo()
        onReadSuccess()
    }

    /**
     * Disables the device while the dialog is up so no further read can complete behind it. The
     * dialog cannot be cancelled, so one button must be pressed: ending sends the -6 callback, and
     * retrying re-enables the device. This relies on mDevice being non-null.
     */
    private fun showTypeError(msg: String) {
        val view = LayoutInflater.from(
                        this
        )
                .inflate(
                        R.layout.dialog_type_error,
                        null
    )
        view.findViewById<TextView>(R.id.text).text =
                msg
        mDevice!!.isEnable =
                false
        CMDialog.Builder(this)
                .setCustomView(
                        view
    )
                .setNegativeButton(
                        "结束验证",
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                            Smrz.callback(
                                    this@ReadActivity,
                                    "-6",
                                    "请使用第二代居民身份证办理"
            )
                        }
                )
                .setPositiveButton(
                        "重新验证",
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                            mDevice!!.isEnable =
                                    true
                        }
                )
                .setCancelAble(
                        false
    )
                .build()
                .show()
    }
}
