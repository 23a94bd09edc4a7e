/*
 * Lets the user pick a Bluetooth card reader and start a read through it. Callbacks from
 * BluetoothReceiver drive the screen. When Bluetooth turns on, discovery starts unless a reader
 * MAC is already stored. Each found device is filtered by name prefix and added to btDevices,
 * which backs the ListView. Tapping an entry stores its name and MAC in App and shows the prepare
 * panel. The read button then maps the stored name to a vendor and passes the MAC to mDevice in an
 * Intent. mDeviceAdapter is null until initSearch runs, and searchStart and updateDevices
 * dereference it with !!.
 */
package com.melvera.sdkx.ui

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.melvera.sdkx.R
import com.melvera.sdkx.Smrz
import com.melvera.sdkx.base.App
import com.melvera.sdkx.util.BluetoothReceiver
import com.melvera.sdkx.util.BluetoothUtils

class BluetoothActivity : ReadActivity(), BluetoothReceiver.OnBluetoothStatusListener {

    /**
     * Created in initSearch; it reads btDevices live rather than holding a copy.
     */
    private var mDeviceAdapter: BaseAdapter? = null
    /**
     * Holds labels of the form name(address). The adapter reads this list directly, so every
     * change must be followed by notifyDataSetChanged.
     */
    internal var btDevices: MutableList<String> = ArrayList()

    /**
     * Runs when Bluetooth turns on, and is also called directly from initSearch and onCreate. With
     * no stored MAC it starts a search; otherwise it goes straight to the prepare panel.
     */
    override fun bluetoothOpen() {
        if (TextUtils.isEmpty(App.getLastBTMac())) {
            startSearch()
        } else {
            showPrepare()
        }
    }

    /**
     * If Bluetooth turns off during discovery, only the discovery is cancelled. The not-open error
     * appears only when no discovery is running.
     */
    override fun bluetoothClose() {
        val bt = BluetoothAdapter.getDefaultAdapter()
        if (bt.isDiscovering) {
            BluetoothUtils.getInstance().bluetoothAdapter.cancelDiscovery()
        } else {
            showBtNotOpen()
        }
    }

    override fun searchStart() {
        // Each new discovery starts from an empty list, so devices from an earlier search are not
        // kept.
        btDevices.clear()
        mDeviceAdapter!!.notifyDataSetChanged()
    }

    override fun searchEnd() {
        finishSearch()
    }

    override fun deviceFound(device: BluetoothDevice) {
        // Devices without a name are ignored, so they never appear in the list.
        if (TextUtils.isEmpty(device.name)) {
            return
        }
        Smrz.log("deviceFound = " + device.name)
        // For example, name KT01 and address 00:11:22:33:44:55 give the label
        // KT01(00:11:22:33:44:55). The item click handler later splits this label back apart.
        var dev = device.name+"("+device.address+")"
        if (btDevices.contains(dev)) {
            return
        }
        val fnew = StringBuilder()
        // The prefix test does not depend on c. So the whole label is copied when it starts with
        // one of the listed prefixes; otherwise fnew stays empty and the device is skipped.
        for (c in dev) {
            if (dev.startsWith("KT") || dev.startsWith("SR") || dev.startsWith("ST") || dev.startsWith("BT") || dev.startsWith("BM") || dev.startsWith("YSP") || dev.startsWith("055")) {
                fnew.append(c)
            }
        }
        dev = fnew.toString()
        Smrz.log("btDevices add = " + dev)
        // An empty result means the prefix filter rejected the device, but the list is still
        // refreshed below.
        if (!TextUtils.isEmpty(dev)) {
            btDevices.add(dev)
        }
        updateDevices()
    }

    override fun setMark() {
        super.mark("蓝牙读取", "切换NFC读取", R.drawable.icon_mark_bt)
    }

    override fun showPrepare() {
        findViewById<View>(R.id.reading).visibility = View.GONE
        findViewById<View>(R.id.nfc_prepare).visibility = View.GONE
        findViewById<View>(R.id.bt_prepare).visibility = View.VISIBLE
        findViewById<View>(R.id.bt_list).visibility = View.GONE
        findViewById<View>(R.id.otg_prepare).visibility = View.GONE
        findViewById<View>(R.id.error).visibility = View.GONE

        val top = findViewById<LinearLayout>(R.id.top)
        top.setBackgroundResource(R.drawable.gradient_blue)

        // The read button does not check mStatus, so this only records the state for ReadActivity.
        mStatus = READING
    }

    override fun onReadSuccess() {}

    private fun initSearch() {
        // The ListView is nested inside the bt_list panel, so it is looked up through that panel.
        val listView = findViewById<View>(R.id.bt_list).findViewById<View>(R.id.list) as ListView
        mDeviceAdapter = object : BaseAdapter() {
            override fun getCount(): Int {
                return btDevices.size
            }

            override fun getItem(position: Int): String {
                return btDevices[position]
            }

            override fun getItemId(position: Int): Long {
                return position.toLong()
            }

            override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
                var v = convertView
                // Rows are recycled: a row view is inflated only when the ListView has none to
                // reuse.
                if (null == v) {
                    v = View.inflate(this@BluetoothActivity, R.layout.textview, null)
                }
                val tv = v!!.findViewById<View>(R.id.text) as TextView
                tv.text = getItem(position)
                return v
            }
        }
        listView.adapter = mDeviceAdapter
        listView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Discovery is stopped as soon as a reader is chosen, so no further deviceFound
                // calls change the list.
                BluetoothUtils.getInstance().bluetoothAdapter.cancelDiscovery()
                if (mDeviceAdapter!!.isEmpty) {
                    return
                }
                val dev = mDeviceAdapter!!.getItem(position) as String
                // Splits at the last "(" and drops the final ")". For KT01(00:11:22:33:44:55) this
                // stores the MAC 00:11:22:33:44:55 and the name KT01.
                App.setLastBTMac(dev.substring(dev.lastIndexOf("(") + 1, dev.length - 1))
                App.setLastBTName(dev.substring(0, dev.lastIndexOf("(")))
                setMac()
                showPrepare()
            }
        }
        findViewById<View>(R.id.search).setOnClickListener(View.OnClickListener { startSearch() })
        bluetoothOpen()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDevice(App.NFC_BLUETOOTH)

        BluetoothReceiver.addBluetoothStatusListener(this)

        // Clearing the stored reader forces bluetoothOpen to start a fresh search on every launch,
        // instead of reusing the previous choice.
        App.setLastBTMac("")
        App.setLastBTName("")
        initSearch()
        findViewById<View>(R.id.search_list).setOnClickListener(View.OnClickListener { startSearch() })
        findViewById<View>(R.id.read).setOnClickListener(View.OnClickListener {
            // Reading needs a reader chosen from the list, because only the item click handler
            // sets this MAC.
            val btmac = App.getLastBTMac()
            if (TextUtils.isEmpty(btmac)) {
                App.toast("请先搜索并选择蓝牙读头")
                return@OnClickListener
            }
            val i = Intent()
            i.putExtra("mac", btmac)
            mDevice?.recovery()
            // The reader is started only after btnameToVendor has set the vendor from the stored
            // name. An empty name aborts the read without any message.
            if (btnameToVendor()) {
                mDevice?.setCurrentBtReader()
                mDevice?.start(i)
                showReading()
            }

        })
        findViewById<View>(R.id.search).setOnClickListener(View.OnClickListener { startSearch() })

        val anim = findViewById<View>(R.id.bt_anim) as ImageView
        // The bt_anim image must hold an animatable drawable, or this cast throws when the
        // activity is created.
        val ad = anim.drawable as Animatable
        ad.start()
        bluetoothOpen()

        // If Bluetooth is off, it is switched on here. bluetoothOpen then runs again through the
        // receiver callback.
        if (!BluetoothUtils.getInstance().checkBluetoothEnable()) {
            BluetoothUtils.getInstance().bluetoothSwitch()
        }
    }

    /**
     * 蓝牙名称和读头厂商号映射
     */
    private fun btnameToVendor(): Boolean {
        var btname = App.getLastBTName()
        if (btname == null) btname = ""
        // False only for a missing or empty name; callers treat that as "cannot read".
        if (TextUtils.isEmpty(btname)) {
            return false
        }
        // The prefixes match the deviceFound filter. A name matching none of them leaves the
        // previous vendor in place and still returns true.
        if (btname.startsWith("SR")||btname.startsWith("055")) {
            App.setNfcVendor(App.NFC_VENDOR_SENRUI)
        } else if (btname.startsWith("KT")) {
            App.setNfcVendor(App.NFC_VENDOR_KAER)
        } else if (btname.startsWith("ST")) {
            App.setNfcVendor(App.NFC_VENDOR_XINTONG)
        } else if (btname.startsWith("BT") || btname.startsWith("BM")||btname.startsWith("YSP")) {
            App.setNfcVendor(App.NFC_VENDOR_YISHU)
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Registered in onResume and unregistered in onPause, so discovery broadcasts are handled
        // only while the screen is in the foreground.
        BluetoothUtils.getInstance().registerBluetooth()
    }

    override fun onRestart() {
        super.onRestart()
        BluetoothUtils.getInstance().enableBluetooth()
    }

    override fun onPause() {
        super.onPause()
        BluetoothUtils.getInstance().unregisterBluetooth()
    }

    private fun showBtNotOpen() {
        showError(
            R.drawable.icon_bluetooth,
            "系统检测到您未开启蓝牙\n请开启蓝牙连接读头",
            "去开启蓝牙",
            View.OnClickListener { BluetoothUtils.getInstance().bluetoothSwitch() })
    }

    override fun onDestroy() {
        // The listener is removed before super.onDestroy, so no callbacks reach a destroyed
        // activity.
        BluetoothReceiver.removeBluetoothStatusListener(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After a successful result this follows the same branch as bluetoothOpen; other results
        // leave the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (TextUtils.isEmpty(App.getLastBTMac())) {
                startSearch()
            } else {
                showPrepare()
            }
        }
    }


    private fun startSearch() {
        BluetoothUtils.getInstance().searchBluetooth()
        showDevices()
        // These four toggles are reversed by finishSearch when searchEnd fires. The search button
        // stays hidden until then.
        findViewById<View>(R.id.search_list).visibility = View.GONE
        findViewById<View>(R.id.searching).visibility = View.VISIBLE
        findViewById<View>(R.id.progress_bar).visibility = View.VISIBLE
        findViewById<View>(R.id.select_devices).visibility = View.GONE
        mStatus = NO_BLUETOOTH_CONNECT
    }

    private fun setMac() {
        (findViewById<View>(R.id.bt_device) as TextView).text = "配对设备：" + App.getLastBTName()
    }

    private fun showDevices() {
        findViewById<View>(R.id.bt_list).visibility = View.VISIBLE
        findViewById<View>(R.id.bt_prepare).visibility = View.GONE
        findViewById<View>(R.id.otg_prepare).visibility = View.GONE
        findViewById<View>(R.id.nfc_prepare).visibility = View.GONE
        findViewById<View>(R.id.error).visibility = View.GONE

        val top = findViewById<LinearLayout>(R.id.top)
        top.setBackgroundResource(R.drawable.gradient_blue)
    }

    private fun updateDevices() {
        mDeviceAdapter!!.notifyDataSetChanged()
    }

    /**
     * Shows the search-again button and the device list header, and hides the progress indicators.
     */
    private fun finishSearch() {
        findViewById<View>(R.id.search_list).visibility = View.VISIBLE
        findViewById<View>(R.id.searching).visibility = View.GONE
        findViewById<View>(R.id.progress_bar).visibility = View.GONE
        findViewById<View>(R.id.select_devices).visibility = View.VISIBLE
    }
}
