/*
 * Lets the user pick a card reader over Bluetooth. It fetches the supported vendor list from the
 * server, asks for location and phone permissions, turns Bluetooth on if needed and scans, listing
 * only devices whose name starts with a vendor's equipment prefix. Control runs from requestBlue
 * to requestLocationToBlueTooth to initBlueTooth, and mReceiver then fills listadapter as devices
 * are found and restores the refresh button when discovery ends. Up to two picked devices are kept
 * as JSON in shared preferences under historybluetooth_record and shown in a separate history
 * list. Tapping a device in either list records it in history and opens the reader screen chosen
 * by its vendor code.
 */
package elsato.zbkj.com.newxbsdk2.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import elsato.zbkj.com.newxbsdk2.R;
import elsato.zbkj.com.newxbsdk2.adapter.FindBlueToothAdapter;
import elsato.zbkj.com.newxbsdk2.base.XBSDKBaseActivity;
import elsato.zbkj.com.newxbsdk2.bean.BlueToothDeviceInfo;
import elsato.zbkj.com.newxbsdk2.bean.HistoryBluetooth;
import elsato.zbkj.com.newxbsdk2.network.base.OkBaseResponse;
import elsato.zbkj.com.newxbsdk2.network.base.OkStringCallBack;
import elsato.zbkj.com.newxbsdk2.network.response.NXBgetBluetoothListResponse;
import elsato.zbkj.com.newxbsdk2.sdkutils.NXBSDKUtil;
import elsato.zbkj.com.newxbsdk2.utils.NRSPermissionUtils;
import elsato.zbkj.com.newxbsdk2.utils.NRSSharePreferencePersistance;
import elsato.zbkj.com.newxbsdk2.utils.NXBLog;

public class NXBChooseBlueToothActivity extends XBSDKBaseActivity implements View.OnClickListener {

    /**
     * historylist shows devices saved from earlier picks; list shows the matches from the current
     * scan.
     */
    private ListView historylist,list;

    /**
     * In-memory copy of the saved history; addHistory keeps it to at most two entries and reloads
     * it from the stored JSON after each save.
     */
    private HistoryBluetooth historyBluetooth;

    /**
     * Raw JSON read from shared preferences; it is null when nothing has been saved yet, and then
     * the history section is hidden.
     */
    private String historybluetooth_record;

    /**
     * Stays null until permissions are granted and initBlueTooth runs, so onDestroy checks for
     * null before cancelling discovery.
     */
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Hidden and made unclickable while a scan runs; discoverFinish shows it again.
     */
    private Button reflash_bluetooth;

    /**
     * Becomes visible only after the vendor list request fails; tapping it repeats requestBlue.
     */
    private Button reflash_bluetooth_network;

    /**
     * Becomes visible only after a permission denial; tapping it asks for the permissions again.
     */
    private Button reflash_bluetooth_permission;

    private Button nfcmode;

    /**
     * Vendor list from the server. Each entry's equipment is the name prefix a scanned device must
     * start with, and its bluetoothName and bluetoothCode are copied onto matching devices. It is
     * set before the permission request that leads to registering the receiver, so it is filled
     * before any scan result arrives.
     */
    private List<NXBgetBluetoothListResponse.ResultEntity>bluetoothInfo;

    private TextView history_text;

    private FindBlueToothAdapter historyadapter;

    /**
     * Spinner shown while discovery runs.
     */
    private ProgressBar findbluetooth_otherdevice_pr;

    private FindBlueToothAdapter listadapter;


    /**
     * initdate must set up the views and history before requestBlue runs, because the request's
     * callbacks touch the retry button and its success leads on to the scan.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nxbchoose_blue_tooth);
        setTitle("设备连接", 0, 0);
        initdate();
        requestBlue();
    }

    /**
     * Discovery is an adapter-wide operation, so it is cancelled here so that it does not outlive
     * the screen. unregisterReceiver throws when mReceiver was never registered, for example when
     * the vendor request failed or permissions were denied; the try block absorbs that.
     */
    @Override
    protected void onDestroy() {
        if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * 获取厂商列表
     */
    private void requestBlue() {
        // The access token goes in the query string. showDialog and closeDialog bracket the
        // request through onBefore and onAfter. Only a code of "0" stores the vendor list and
        // moves on to the permission step; any other code shows the server's errorDescription, and
        // the flow stops there.
        OkGo.get(NXBSDKUtil.getbluetoothlisturl + "?" + "access_token=" + NXBSDKUtil.access_token)
                .execute(new OkStringCallBack<OkBaseResponse<NXBgetBluetoothListResponse>>() {
                    @Override
                    public void onAfter(OkBaseResponse<NXBgetBluetoothListResponse> okBaseResponse, Exception e) {
                        super.onAfter(okBaseResponse, e);
                        closeDialog();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showDialog();
                    }

                    @Override
                    public void onSuccess(OkBaseResponse<NXBgetBluetoothListResponse> okBaseResponse, Call call, Response response) {

                        if (TextUtils.equals("0", okBaseResponse.code)) {
                            bluetoothInfo = okBaseResponse.dataObject.bluetoothInfo;
                            requestLocationToBlueTooth();
                        } else {
                            showToast((okBaseResponse.errorDescription));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // When a response came back, the exception message is shown; otherwise the
                        // generic network error text is shown. In both cases the network retry
                        // button is re-enabled so the user can repeat the request.
                        if (response != null) {
                            showToast(( e.getMessage()));
                        } else {
                            showToast((NXBSDKUtil.NTEERROR));
                        }
                        reflash_bluetooth_network.setEnabled(true);
                        reflash_bluetooth_network.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Wires the views and click listeners, then loads the saved history. When a value is stored,
     * it is parsed into HistoryBluetooth and each entry is added to historyadapter in stored
     * order.
     */
    private void initdate() {
        historyadapter = new FindBlueToothAdapter();
        listadapter = new FindBlueToothAdapter();
        historylist = (ListView) findViewById(R.id.findbluetooth_historylist);
        reflash_bluetooth = (Button) findViewById(R.id.reflash_bluetooth);
        reflash_bluetooth_network = (Button) findViewById(R.id.reflash_bluetooth_network);
        reflash_bluetooth_permission = (Button) findViewById(R.id.reflash_bluetooth_permission);
        reflash_bluetooth.setOnClickListener(this);
        reflash_bluetooth_network.setOnClickListener(this);
        reflash_bluetooth_permission.setOnClickListener(this);
        history_text = (TextView) findViewById(R.id.history_text);
        findbluetooth_otherdevice_pr = (ProgressBar) findViewById(R.id.findbluetooth_otherdevice_pr);
        historylist.setAdapter(historyadapter);
        list = (ListView) findViewById(R.id.findbluetooth_list);
        nfcmode = (Button) findViewById(R.id.nfcmode);
        nfcmode.setOnClickListener(this);
        list.setAdapter(listadapter);
        list.setOnItemClickListener(itemclick());
        historylist.setOnItemClickListener(historyclick());
        historybluetooth_record = NRSSharePreferencePersistance.readConfig(this, "historybluetooth_record", null);
        NXBLog.i("蓝牙-历史", "" + historybluetooth_record);
        if (historybluetooth_record == null) {
            historylist.setVisibility(View.GONE);
            history_text.setVisibility(View.GONE);
        } else {
            Gson gson = new GsonBuilder().create();
            historyBluetooth = gson.fromJson(historybluetooth_record, HistoryBluetooth.class);
            for (BlueToothDeviceInfo blueToothDeviceInfo : historyBluetooth.deviceInfoList) {
                historyadapter.add(blueToothDeviceInfo);
            }
            historylist.setVisibility(View.VISIBLE);
            history_text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any running discovery is cancelled first, so a refresh restarts the scan instead of calling
     * startDiscovery while a scan is in progress. Results arrive only through mReceiver, which
     * must already be registered.
     */
    private void startFindBluetooth() {
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        mBluetoothAdapter.startDiscovery();
        findbluetooth_otherdevice_pr.setVisibility(View.VISIBLE);
    }

    /**
     * Both list listeners do the same thing: the item comes from the tapped list's own adapter, is
     * recorded in history, and then opens its reader screen.
     */
    @NonNull
    private AdapterView.OnItemClickListener historyclick() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BlueToothDeviceInfo blueToothDeviceInfo = (BlueToothDeviceInfo) parent.getAdapter().getItem(position);
                addHistory(blueToothDeviceInfo);
                startReadActivity(blueToothDeviceInfo);
            }
        };
    }

    @NonNull
    private AdapterView.OnItemClickListener itemclick() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BlueToothDeviceInfo blueToothDeviceInfo = (BlueToothDeviceInfo) parent.getAdapter().getItem(position);
                addHistory(blueToothDeviceInfo);
                startReadActivity(blueToothDeviceInfo);
            }
        };
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.reflash_bluetooth) {
            // The refresh button stays hidden and unclickable until discoverFinish restores it.
            // The old results are cleared so that a device found again in the new scan is not
            // listed twice.
            reflash_bluetooth.setClickable(false);
            reflash_bluetooth.setVisibility(View.GONE);
            findbluetooth_otherdevice_pr.setVisibility(View.VISIBLE);
            listadapter.clear();
            startFindBluetooth();
        } else if (id == R.id.nfcmode) {
            // usenfc is set to "1" here and back to "0" when addHistory saves a Bluetooth pick, so
            // it records which mode was chosen last.
            NRSSharePreferencePersistance.writeConfig(this,"usenfc","1");
            Intent intent = new Intent(NXBChooseBlueToothActivity.this, NXBNFCActivity.class);
            intent.putExtra("name", "nfc");
            startActivity(intent);
        } else if (id == R.id.reflash_bluetooth_network) {
            reflash_bluetooth_network.setEnabled(false);
            reflash_bluetooth_network.setVisibility(View.GONE);
            requestBlue();
        } else if (id == R.id.reflash_bluetooth_permission) {
            reflash_bluetooth_permission.setEnabled(false);
            reflash_bluetooth_permission.setVisibility(View.GONE);
            requestLocationToBlueTooth();
        }
    }

    /**
     * 开始蓝牙(请求定位和电话权限)
     */
    private void requestLocationToBlueTooth() {
        // Both permission groups are requested, and when a rationale is due the request is simply
        // repeated with no extra UI. Only a full grant reaches initBlueTooth. On any denial the
        // spinner is hidden and the permission retry button is shown.
        NRSPermissionUtils.permission("android.permission-group.LOCATION", "android.permission-group.PHONE")
                .rationale(new NRSPermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(final ShouldRequest shouldRequest) {
                        shouldRequest.again(true);
                    }
                })
                .callback(new NRSPermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                        initBlueTooth();
                    }

                    @Override
                    public void onDenied(List<String> deniedForever, List<String> denied) {
                        if (!denied.isEmpty() || !deniedForever.isEmpty()) {
                            showToast("蓝牙功能需要您同意位置和电话权限,请您手动开启");
                            reflash_bluetooth_permission.setEnabled(true);
                            reflash_bluetooth_permission.setVisibility(View.VISIBLE);
                            findbluetooth_otherdevice_pr.setVisibility(View.GONE);
                        }
                    }
                })
                .request();
    }

    private void initBlueTooth() {
        // getDefaultAdapter returns null on hardware without Bluetooth, and in that case the
        // screen closes.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "您的设备不支持蓝牙", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // 开启蓝牙
        if (!mBluetoothAdapter.isEnabled()) {
            // Discovery starts in onActivityResult once the user has enabled the adapter.
            registerBlueToothReceiver();
            // If the user declines, resultCode is not RESULT_OK and no scan starts, while the
            // receiver stays registered until onDestroy.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
            return;
        }
        // 注册蓝牙搜索广播
        registerBlueToothReceiver();
        // 开始搜索
        startFindBluetooth();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            startFindBluetooth();
        }
    }

    /**
     * 注册蓝牙搜索广播
     */
    private void registerBlueToothReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);// 添加搜索到新设备动作
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);// 添加结束搜索动作
        registerReceiver(mReceiver, intentFilter);
    }

    /**
     * 蓝牙搜索广播
     */
    protected BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) { // 找到设备动作
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Devices that report no name are skipped, because matching works on the name
                // prefix.
                if (TextUtils.isEmpty(device.getName())) {
                    return;
                }
                // Each device is checked against every vendor entry, so a name that matches
                // several prefixes is listed once per match. For example, with the prefixes "AB"
                // and "ABC", a device named "ABC-01" appears twice. The address and vendor data
                // travel on BlueToothDeviceInfo to the click handlers.
                for (NXBgetBluetoothListResponse.ResultEntity bluetoothinfo : bluetoothInfo) {
                    String name = device.getName();
                    NXBLog.i("蓝牙比对-" + name);
                    NXBLog.i("蓝牙比对  目标-" + bluetoothinfo.equipment);
                    if (name.startsWith(bluetoothinfo.equipment)) {
                        BlueToothDeviceInfo info = new BlueToothDeviceInfo();
                        info.address = device.getAddress();
                        info.name = device.getName();
                        info.changshang = bluetoothinfo.bluetoothName;
                        info.changshangtype = bluetoothinfo.bluetoothCode;
                        bindDeviceDatas(info);
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {// 搜索结束
                discoverFinish();
            }
        }
    };

    /**
     * Runs on ACTION_DISCOVERY_FINISHED: it hides the spinner and restores the refresh button that
     * onClick hid.
     */
    private void discoverFinish() {
        findbluetooth_otherdevice_pr.setVisibility(View.GONE);
        reflash_bluetooth.setClickable(true);
        reflash_bluetooth.setVisibility(View.VISIBLE);
    }

    private void bindDeviceDatas(BlueToothDeviceInfo blueToothDeviceInfo) {

        listadapter.add(blueToothDeviceInfo);
    }

    /**
     * Keeps at most two entries, newest last. With history [A, B] by address: picking A gives [B,
     * A]; picking B leaves it unchanged and returns without saving; picking C replaces B and gives
     * [A, C]. With one entry, a different device is appended; with none, a new list holding only
     * the pick is created.
     */
    private void addHistory(BlueToothDeviceInfo bt) {
        if (historyBluetooth == null || historyBluetooth.deviceInfoList == null || historyBluetooth.deviceInfoList.size() == 0) {
            historyBluetooth = new HistoryBluetooth();
            historyBluetooth.deviceInfoList = new ArrayList<BlueToothDeviceInfo>();
            historyBluetooth.deviceInfoList.add(bt);
        } else if (historyBluetooth.deviceInfoList.size() == 1) {
            // contains uses BlueToothDeviceInfo.equals, while the two-entry branch below compares
            // addresses.
            if (historyBluetooth.deviceInfoList.contains(bt)) {
                return;
            } else {
                historyBluetooth.deviceInfoList.add(bt);
            }
        } else if (historyBluetooth.deviceInfoList.size() == 2) {
            if (TextUtils.equals(historyBluetooth.deviceInfoList.get(0).address, bt.address)) {
                historyBluetooth.deviceInfoList.remove(0);
            } else if (TextUtils.equals(historyBluetooth.deviceInfoList.get(1).address, bt.address)) {
                return;
            } else {
                historyBluetooth.deviceInfoList.remove(1);
            }
            historyBluetooth.deviceInfoList.add(bt);
        }
        // A list longer than two can come only from the stored JSON. Such a list matches none of
        // the branches above, so the pick is not added, and it is trimmed here to its last two
        // entries.
        while (historyBluetooth.deviceInfoList.size() > 2) {
            historyBluetooth.deviceInfoList.remove(0);
        }

        // Saving also marks Bluetooth as the chosen mode. The history is then read back from
        // preferences and parsed again, so historyBluetooth and historyadapter match exactly what
        // was stored.
        Gson gson = new GsonBuilder().create();
        NRSSharePreferencePersistance.writeConfig(this, "historybluetooth_record", gson.toJson(historyBluetooth));
        NRSSharePreferencePersistance.writeConfig(this, "usenfc", "0");
        gson = new GsonBuilder().create();
        historybluetooth_record = NRSSharePreferencePersistance.readConfig(this, "historybluetooth_record", null);
        historyBluetooth = gson.fromJson(historybluetooth_record, HistoryBluetooth.class);
        historyadapter.replace(historyBluetooth.deviceInfoList);
        historylist.setVisibility(View.VISIBLE);
        history_text.setVisibility(View.VISIBLE);
    }

    /**
     * Maps the vendor code to a reader screen: "1" NXBYinNaWSActivity, "2" NXBJingLunActivity, "3"
     * NXBXinTongActivity, "4" NXBSenRuiActivity, "5" NXBKaErActivity. Any other code shows an
     * unsupported-vendor toast and opens nothing, though the click handlers have already saved the
     * device to history. The name, address, vendor name and vendor code are passed as extras.
     */
    private void startReadActivity(BlueToothDeviceInfo blueToothDeviceInfo) {
        Class acticityClass = null;
        if (blueToothDeviceInfo.changshangtype.equals("3")) {
            acticityClass = NXBXinTongActivity.class;
        } else if (blueToothDeviceInfo.changshangtype.equals("4")) { //森锐
            acticityClass = NXBSenRuiActivity.class;
        } else if (blueToothDeviceInfo.changshangtype.equals("1")) {
            acticityClass = NXBYinNaWSActivity.class;
        } else if (blueToothDeviceInfo.changshangtype.equals("2")) { //经纶
            acticityClass = NXBJingLunActivity.class;
        }else if(blueToothDeviceInfo.changshangtype.equals("5")){
            acticityClass = NXBKaErActivity.class;
        }
        else {
            showToast("不支持的读卡器厂商!");
            return;
        }
        Intent intent = new Intent(NXBChooseBlueToothActivity.this, acticityClass);
        intent.putExtra("name", blueToothDeviceInfo.name);
        intent.putExtra("address", blueToothDeviceInfo.address);
        intent.putExtra("changshang", blueToothDeviceInfo.changshang);
        intent.putExtra("changshangtype", blueToothDeviceInfo.changshangtype);
        startActivity(intent);
    }
}
