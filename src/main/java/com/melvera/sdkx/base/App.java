/*
 * Static hub for an Android SDK that holds the Application captured by setApplication, which must
 * run first because the other methods reach prefs and services through it. Most state lives in
 * default SharedPreferences under keys suffixed by appVersion(), through the
 * save2Prefs/getStringFromPrefs pairs. That state covers the last Bluetooth device, the NFC
 * reading way and vendor with a per-vendor IP and port, a device SN, and statistics fields whose
 * setters are gated by a canStatistics flag. Two dialogs let the user pick the reading way, and
 * for external readers a vendor, and persist the choice through the same prefs.
 */
package com.melvera.sdkx.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvera.sdkx.R;
import com.melvera.sdkx.dialog.CMDialog;
import com.melvera.sdkx.dialog.OnReadWaySelectedListener;
import com.melvera.sdkx.util.BluetoothUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class App {
    /**
     * Application context shared by all static methods; it is null until setApplication runs.
     */
    public static Application app;
    /**
     * Reading-way codes. showNfcWayDialog also uses them as indices into its three-element way
     * array, so they must stay 0, 1 and 2.
     */
    public static final int NFC_BUILT_IN = 0;
    public static final int NFC_BLUETOOTH = 1;
    public static final int NFC_OTG = 2;

    /**
     * Vendor codes stored under nfcVendor and defaultNfcVendor. getIDVendors and getNFCVendor map
     * the config codes YS, XT, SR and KR to them.
     */
    public static final int NFC_VENDOR_YISHU = 0;
    public static final int NFC_VENDOR_XINTONG = 1;
    public static final int NFC_VENDOR_SENRUI = 2;
    public static final int NFC_VENDOR_KAER = 4;


    /**
     * Captures the Application before updateSn runs, because updateSn reads and writes prefs
     * through app. BluetoothUtils is then initialised with the same context.
     */
    public static void setApplication(Activity app) {
        App.app = app.getApplication();
        // save sn
        updateSn();
        BluetoothUtils.init(App.app);
    }

    public static void toast(CharSequence reaponse) {
        Toast t = Toast.makeText(app, reaponse, Toast.LENGTH_SHORT);
        t.setText(reaponse);
        t.show();
    }

    @SuppressLint("MissingPermission")
    @NonNull
    public static String getImei() {
        // Without READ_PHONE_STATE granted, this returns an empty string and skips the telephony
        // service. A null device id is also mapped to an empty string.
        int hasPermission = ActivityCompat.checkSelfPermission(app, Manifest.permission.READ_PHONE_STATE);
        if (PackageManager.PERMISSION_GRANTED != hasPermission) {
            return "";
        }
        TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        return imei == null ? "" : imei;
    }


    public static void save2Prefs(String key, String value) {
        // Every key gets appVersion() appended, so save2Prefs("lastBTMac", m) writes the key
        // lastBTMac1. Reads add the same suffix, or the value would not be found.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key + appVersion(), value).apply();
    }

    public static String getStringFromPrefs(String key, String defValue) {
        // Returns defValue when the suffixed key has never been written.
        return PreferenceManager.getDefaultSharedPreferences(app).getString(key + appVersion(), defValue);
    }

    public static void save2Prefs(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key + appVersion(), value).apply();
    }

    public static boolean getBooleanFromPrefs(String key) {
        // Missing keys read as false.
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean(key + appVersion(), false);
    }

    /*********************************************************************************
     *
     * 上次连接 蓝牙 MAC 地址
     *
     **********************************************************************************/
    public static String getLastBTMac() {
        return getStringFromPrefs("lastBTMac", "");
    }

    public static void setLastBTMac(String mac) {
        save2Prefs("lastBTMac", mac);
    }

    /*********************************************************************************
     *
     * 统计阶段
     *
     **********************************************************************************/
    public static String getPeriodX() {
        return getStringFromPrefs("periodX", "1");
    }

    public static void setPeriodX(String x) {
        save2Prefs("periodX", x);
    }

    /*********************************************************************************
     *
     * 是否采集
     *
     **********************************************************************************/
    public static boolean getCanStatistics() {
        // Stored as the strings true/false rather than as a boolean, with a default of true. Any
        // other stored text parses as false.
        return Boolean.parseBoolean(getStringFromPrefs("canStatistics", "true"));
    }

    public static void setCanStatistics(boolean can) {
        save2Prefs("canStatistics", can ? "true" : "false");
    }

    /*********************************************************************************
     *
     * App渠道
     *
     **********************************************************************************/
    public static String getSourceCode() {
        return getStringFromPrefs("appSourceCode", "");
    }

    public static void setSourceCode(String appSourceCode) {
        save2Prefs("appSourceCode", appSourceCode);
    }

    /*********************************************************************************
     *
     * App 包名
     *
     *********************************************************************************/
    public static String getAppPkgName() {
        return getStringFromPrefs("appPkgName", "");
    }

    public static void setAppPkgName(String appPkgName) {
        save2Prefs("appPkgName", appPkgName);
    }

    /*********************************************************************************
     *
     * 上次连接 蓝牙 name
     *
     **********************************************************************************/
    public static String getLastBTName() {
        return getStringFromPrefs("lastBTName", "");
    }

    public static void setLastBTName(String mac) {
        save2Prefs("lastBTName", mac);
    }

    /*********************************************************************************
     *
     * 设置 nfc vendor
     *
     **********************************************************************************/
    public static int getNfcWay() {
        // -1 means no way has been chosen yet; both dialogs then show nothing selected.
        return PreferenceManager.getDefaultSharedPreferences(app).getInt("nfcWay" + appVersion(), -1);
    }

    public static void setNfcWay(int way) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("nfcWay" + appVersion(), way).apply();
    }

    public static int getNfcVendor() {
        // Falls back to NFC_VENDOR_XINTONG when no vendor was saved.
        return PreferenceManager.getDefaultSharedPreferences(app).getInt("nfcVendor" + appVersion(), NFC_VENDOR_XINTONG);
    }

    public static void setNfcVendor(int vendor) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("nfcVendor" + appVersion(), vendor).apply();
    }

    public static int getDefaultNfcVendor() {
        try {
            // Models whose upper-cased name starts with the checked prefix always get SENRUI,
            // ignoring the stored default. If reading the model throws, the stored value is used
            // instead.
            if (Build.MODEL.toUpperCase().startsWith("WPOS")) {
                return NFC_VENDOR_SENRUI;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return PreferenceManager.getDefaultSharedPreferences(app).getInt("defaultNfcVendor" + appVersion(), NFC_VENDOR_XINTONG);
    }

    public static void setDefaultNfcVendor(int vendor) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("defaultNfcVendor" + appVersion(), vendor).apply();
    }

    public static void setNfcVendorIp(String ip, int vendor) {
        // The key joins the vendor code and then the version suffix; vendor 2 is stored under
        // nfcVendorIP21.
        save2Prefs("nfcVendorIP" + vendor, ip);
    }

    public static String getNfcVendorIp(int vendor) {
        // Falls back to a fixed default address when nothing is saved for that vendor.
        return getStringFromPrefs("nfcVendorIP" + vendor, "203.0.113.20");
    }

    /**
     * Stores the raw |-separated code list that getIDVendors parses.
     */
    public static void setIDVendorsConfig(String vendor) {
        save2Prefs("IDVendorsConfig", vendor);
    }

    public static Integer[] getIDVendors() {
        // The config is a |-separated list of two-letter codes, so "YS|SR" yields {0, 2}. Unknown
        // codes are skipped and duplicates are kept in order. An empty config gives an empty
        // array, because split returns a single empty string that matches no code.
        String[] vendorStr = getStringFromPrefs("IDVendorsConfig", "").split("\\|");
        List<Integer> vendors = new ArrayList<>();
        for (String code : vendorStr) {
            if ("YS".equals(code)) {
                vendors.add(App.NFC_VENDOR_YISHU);

            } else if ("XT".equals(code)) {
                vendors.add(App.NFC_VENDOR_XINTONG);

            } else if ("SR".equals(code)) {
                vendors.add(App.NFC_VENDOR_SENRUI);

            } else if ("KR".equals(code)) {
                vendors.add(App.NFC_VENDOR_KAER);
            }
        }
        return vendors.toArray(new Integer[vendors.size()]);
    }

    /**
     * Unknown or null codes return 0, the same value as NFC_VENDOR_YISHU.
     */
    public static int getNFCVendor(String vendor) {
        if ("YS".equals(vendor)) {
            return App.NFC_VENDOR_YISHU;

        } else if ("XT".equals(vendor)) {
            return App.NFC_VENDOR_XINTONG;

        } else if ("SR".equals(vendor)) {
            return App.NFC_VENDOR_SENRUI;

        } else if ("KR".equals(vendor)) {
            return App.NFC_VENDOR_KAER;
        }
        return 0;
    }

    public static void setNfcVendorPort(String port, int vendor) {
        save2Prefs("nfcVendorPort" + vendor, port);
    }

    public static String getNfcVendorPort(int vendor) {
        // Vendor 0 defaults to port 20000, and every other vendor to 20001.
        String defaultPort = 0 == vendor ? "20000" : "20001";
        return getStringFromPrefs("nfcVendorPort" + vendor, defaultPort);
    }

    /**
     * Shows a dialog with only the built-in and Bluetooth options. Picking a way different from
     * the stored one saves it and notifies the listener before dismissing. Re-picking the current
     * way just dismisses, with no callback.
     */
    public static void showReadWayDialog(Context context, boolean cancelable, OnReadWaySelectedListener listener) {
        View dialogView = View.inflate(context, R.layout.dialog_read_way, null);
        CMDialog dialog = new CMDialog.Builder(context)
                .setCustomView(dialogView)
                .setType(CMDialog.Type.NOBOTTOM)
                .setCancelAble(cancelable)
                .build().display();
        LinearLayout builtin = (LinearLayout) dialogView.findViewById(R.id.built_in);
        LinearLayout bluetooth = (LinearLayout) dialogView.findViewById(R.id.bluetooth);
        // Only 0 and 1 highlight an option. -1, OTG and any other value leave both options
        // unselected.
        switch (App.getNfcWay()) {
            case -1:
                builtin.setSelected(false);
                bluetooth.setSelected(false);
                break;

            case App.NFC_BUILT_IN:
                builtin.setSelected(true);
                bluetooth.setSelected(false);
                break;

            case App.NFC_BLUETOOTH:
                builtin.setSelected(false);
                bluetooth.setSelected(true);
                break;

            default:
                builtin.setSelected(false);
                bluetooth.setSelected(false);
                break;
        }

        builtin.setOnClickListener(v -> {
            if (App.getNfcWay() == App.NFC_BUILT_IN) {
                dialog.dismiss();

            } else {
                builtin.setSelected(true);
                App.setNfcWay(App.NFC_BUILT_IN);
                // The listener is called without a null check whenever a new way is picked.
                listener.onSelected(App.NFC_BUILT_IN);
                dialog.dismiss();
            }
        });

        bluetooth.setOnClickListener(v -> {
            if (App.NFC_BLUETOOTH == App.getNfcWay()) {
                dialog.dismiss();
            } else {
                bluetooth.setSelected(true);
                App.setNfcWay(App.NFC_BLUETOOTH);
                listener.onSelected(App.NFC_BLUETOOTH);
                dialog.dismiss();
            }
        });

    }

    /**
     * Builds the three-way picker with two vendor grids: vendors[0] belongs to the Bluetooth way
     * and vendors[1] to OTG. The chosen vendor code travels in the dialogView tag key_id_vendor
     * rather than in a field. The positive button saves the way and the vendor together.
     */
    public static void showNfcWayDialog(Context ctx, DialogInterface.OnClickListener onPositiveListener) {
        LayoutInflater inflater = LayoutInflater.from(ctx);

        final View dialogView = inflater.inflate(R.layout.dialog_nfc_way, null);
        final View way[] = new View[3];
        way[App.NFC_BUILT_IN] = dialogView.findViewById(R.id.built_in);
        way[App.NFC_BLUETOOTH] = dialogView.findViewById(R.id.bluetooth);
        way[App.NFC_OTG] = dialogView.findViewById(R.id.otg);

        final RecyclerView vendors[] = new RecyclerView[2];
        vendors[0] = (RecyclerView) dialogView.findViewById(R.id.vendors1);
        vendors[1] = (RecyclerView) dialogView.findViewById(R.id.vendors2);
        vendors[0].setSelected(true);
        vendors[1].setSelected(true);
        // Both grids start hidden until updateDialogViewByNfcWay reveals the one matching the
        // chosen way.
        vendors[0].setVisibility(View.GONE);
        vendors[1].setVisibility(View.GONE);

        Integer[] data = getIDVendors();
        final Integer[] idVendors = data;
        final int idVendorsCount = data.length;

        for (RecyclerView v : vendors) {
            v.setPadding(Utils.Dp2Px(ctx, 47), 0, Utils.Dp2Px(ctx, 47), Utils.Dp2Px(ctx, 16));
        }
        // One adapter serves both grids, so a selection made in one grid also shows in the other
        // after notifyDataSetChanged.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // A position in idVendors, not a vendor code. It stays -1 when the stored vendor is
            // not in the configured list, so nothing is highlighted.
            int sel = -1;

            {
                // Seeds the tag with the stored vendor, so the positive button has a value even if
                // no vendor is tapped. If the code appears twice, the last position wins.
                int curSel = getNfcVendor();
                dialogView.setTag(R.id.key_id_vendor, curSel);
                for (int i = 0; i < idVendors.length; i++) {
                    if (idVendors[i] == curSel) {
                        sel = i;
                    }
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.dialog_nfc_way_item_vendor, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                TextView tv = (TextView) holder.itemView;
                tv.setText(getVendorName(idVendors[position]));
                tv.setSelected(sel == position);
                tv.setOnClickListener(v -> {
                    // Takes the holder's current adapter position and rebinds every item so only
                    // that one shows as selected. The tag then gets the vendor code at that
                    // position, not the position itself.
                    sel = holder.getAdapterPosition();
                    notifyDataSetChanged();
                    dialogView.setTag(R.id.key_id_vendor, idVendors[sel]);
                });
            }

            @Override
            public int getItemCount() {
                return idVendorsCount;
            }

            private String getVendorName(int vendor) {
                switch (vendor) {
                    case App.NFC_VENDOR_YISHU:
                        return "亿数";

                    case App.NFC_VENDOR_XINTONG:
                        return "信通";

                    case App.NFC_VENDOR_SENRUI:
                        return "森锐";

                    case App.NFC_VENDOR_KAER:
                        return "卡尔";

                    default:
                        return "";
                }
            }
        };

        for (RecyclerView v : vendors) {
            v.setLayoutManager(new GridLayoutManager(ctx, 2));
            v.setAdapter(adapter);
        }

        for (int i = 0; i < way.length; i++) {
            // Copies i so the lambda captures an effectively final value; the copy is also the way
            // code.
            int wayIndex = i;
            way[i].setOnClickListener(v -> updateDialogViewByNfcWay(way, vendors, wayIndex));
        }
        // Restores the stored way's highlight and grid; with -1 nothing is selected.
        if (-1 != getNfcWay()) {
            updateDialogViewByNfcWay(way, vendors, App.getNfcWay());
        }

        new CMDialog.Builder(ctx)
                .setCustomView(dialogView)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Only the first selected way is used, and its code is passed as which to
                    // onPositiveListener. The tag's vendor is saved even for the built-in way. If
                    // no way is selected, the click does nothing and the dialog stays open.
                    for (int j = 0; j < way.length; j++) {
                        if (way[j].isSelected()) {
                            App.setNfcWay(j);
                            onPositiveListener.onClick(dialog, j);
                            App.setNfcVendor((Integer) dialogView.getTag(R.id.key_id_vendor));
                            dialog.dismiss();
                            return;
                        }
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setCancelAble(true)
                .build().display();
    }

    /**
     * way_pos must be 0, 1 or 2 because it indexes way. For Bluetooth (1) it shows vendors[0] and
     * hides vendors[2-1], that is vendors[1]. For OTG (2) it shows vendors[1] and hides
     * vendors[0]. It also shows the tip on the matching way view and hides the other tip.
     */
    private static void updateDialogViewByNfcWay(View[] way, View[] vendors, int way_pos) {
        clearSelect(way);
        way[way_pos].setSelected(true);

        switch (way_pos) {
            case App.NFC_BUILT_IN:
                way[1].findViewById(R.id.tip).setVisibility(View.GONE);
                way[2].findViewById(R.id.tip2).setVisibility(View.GONE);
                vendors[0].setVisibility(View.GONE);
                vendors[1].setVisibility(View.GONE);
                break;

            case App.NFC_BLUETOOTH:
                way[1].findViewById(R.id.tip).setVisibility(View.VISIBLE);
                way[2].findViewById(R.id.tip2).setVisibility(View.GONE);
                vendors[way_pos - 1].setVisibility(View.VISIBLE);
                vendors[App.NFC_OTG - way_pos].setVisibility(View.GONE);

                break;

            case App.NFC_OTG:
                way[1].findViewById(R.id.tip).setVisibility(View.GONE);
                way[2].findViewById(R.id.tip2).setVisibility(View.VISIBLE);
                vendors[way_pos - 1].setVisibility(View.VISIBLE);
                vendors[App.NFC_OTG - way_pos].setVisibility(View.GONE);
                break;
        }
    }

    private static void clearSelect(View[] way) {
        for (View item : way) {
            item.setSelected(false);
        }
    }


    /**
     * 两两交换相邻字符，长度为奇数时丢弃最后一个字符
     */
    static String changeDynamicKey(String dynamic) {
        // For "abcde" the loop runs 5/2 = 2 times and yields "badc". Null or empty input returns
        // an empty string.
        if (TextUtils.isEmpty(dynamic)) {
            return "";
        }
        int length = dynamic.length();
        char[] d = dynamic.toCharArray();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length / 2; i++) {
            builder.append(d[i * 2 + 1]).append(d[i * 2]);
        }
        return builder.toString();
    }


    /*********************************************************************************
     *
     * SN,应用第一次启动时，生成应用的唯一标识 SN
     *
     **********************************************************************************/
    private static String setupSN() {
        // Joins model, serial and current millis with underscores, appends a random 0..99999 with
        // no separator, then strips spaces. Model "A B", serial X, millis 1000 and random 42 give
        // "AB_X_100042".
        String sn = Build.MODEL + "_" + Build.SERIAL + "_" + System.currentTimeMillis() + new Random().nextInt(100000);
        sn = sn.replaceAll(" ", "");
        return sn;
    }

    /**
     * Writes to the external storage root only when the file does not exist yet, so an existing SN
     * file is never overwritten.
     */
    private static void saveDeviceUuidToSD(String uuid) {
        if (uuid == null) {
            return;
        }
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File dir = new File(path);
        File file = new File(dir, DEVICE_UUID_FILE_NAME);
        if (false == file.exists()) {
            try {
                OutputStreamWriter fos = new OutputStreamWriter(new FileOutputStream(file), "utf-8");
                try {
                    fos.write(uuid);
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } catch (UnsupportedEncodingException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (FileNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Reads the whole file in 100-char chunks. Returns null if the file is absent or any exception
     * occurs, and an empty string for an empty file.
     */
    private static String recoverDeviceUuidFromSD() {
        String sn_ = null;
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            File dir = new File(path);
            File file = new File(dir, DEVICE_UUID_FILE_NAME);
            if (dir.exists() && file.exists()) {
                FileReader fr = new FileReader(file);
                try {
                    StringBuilder sb = new StringBuilder();
                    char[] bf = new char[100];
                    int len = 0;
                    while ((len = fr.read(bf)) > 0) {
                        sb.append(bf, 0, len);
                    }
                    sn_ = sb.toString();
                } finally {
                    fr.close();
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return sn_;
    }

    /**
     * Runs only when prefs hold no SN. An SN already on external storage is reused; otherwise a
     * new one is generated and written to both the file and prefs. Once prefs hold a value, later
     * calls keep the same SN.
     */
    private static void updateSn() {
        if (null == getStringFromPrefs("sn_", null)) {
            String sn_ = recoverDeviceUuidFromSD();
            if (sn_ == null) {
                sn_ = setupSN();
                saveDeviceUuidToSD(sn_);
                save2Prefs("sn_", sn_);
            } else {
                save2Prefs("sn_", sn_);
            }
        }
    }

    public static String getSN() {
        // Returns null until updateSn has stored a value.
        return getStringFromPrefs("sn_", null);
    }

    /*********************************************************************************
     *
     * 区域编号
     *
     **********************************************************************************/
    public static String getProvCode() {
        return getStringFromPrefs("s_provcode", "");
    }

    public static void setProvCode(String s_provcode) {
        // Statistics setters are skipped entirely when collection is disabled, leaving the
        // previous value in place.
        if (false == getCanStatistics()) {
            return;
        }
        save2Prefs("s_provcode", s_provcode);
    }

    public static String getBillId() {
        return getStringFromPrefs("s_billid", "");
    }

    public static void setBillId(String s0_billid) {
        if (false == getCanStatistics()) {
            return;
        }
        save2Prefs("s_billid", s0_billid);
    }

    /*********************************************************************************
     *
     * 交易ID
     *
     **********************************************************************************/
    public static String getTransId() {
        return getStringFromPrefs("s_tid", "");
    }

    public static void setTransId(String s_tid) {
        // Unlike the other statistics setters, this one writes the transaction id even when
        // collection is disabled.
        save2Prefs("s_tid", s_tid);
    }

    /*********************************************************************************
     *
     * 业务类型
     *
     **********************************************************************************/
    public static String getBusiType() {
        return getStringFromPrefs("s_busiType", "");
    }

    public static void setBusiType(String transId) {
        if (false == getCanStatistics()) {
            return;
        }
        save2Prefs("s_busiType", transId);
    }

    /*********************************************************************************
     *
     * 识别结果描述
     *
     **********************************************************************************/
    public static void setIdentifyWay(String s_identifyway) {
        if (false == getCanStatistics()) {
            return;
        }
        save2Prefs("s_identifyway", s_identifyway);
    }

    public static String getIdentifyWay() {
        return getStringFromPrefs("s_identifyway", "");
    }


    /*********************************************************************************
     *
     * 模块厂家
     *
     **********************************************************************************/
    public static String getNfcFirm() {
        return getStringFromPrefs("s_nfcfirm", "");
    }

    public static void setNfcFirm(String s_nfcfirm) {
        if (false == getCanStatistics()) {
            return;
        }
        save2Prefs("s_nfcfirm", s_nfcfirm);
    }

    /*********************************************************************************
     *
     * operation status
     *
     **********************************************************************************/
    public static String getOpSts() {
        return getStringFromPrefs("s_opsts", "");
    }

    public static void setOpSts(String s_opsts) {
        if (false == getCanStatistics()) {
            return;
        }
        save2Prefs("s_opsts", s_opsts);
    }

    /*********************************************************************************
     *
     * 订单号编号
     *
     **********************************************************************************/
    public static String getOrderId() {
        return getStringFromPrefs("s_orderid", "");
    }

    public static void setOrderId(String s0_orderid) {
        if (false == getCanStatistics()) {
            return;
        }
        save2Prefs("s_orderid", s0_orderid);
    }


    /**
     * With collection disabled, only the transaction id is cleared, because the other setters
     * return early. Otherwise the op status is set to "2" and the rest to empty strings.
     */
    public static void clearStatistic() {
        setTransId("");
        setProvCode("");
        setBillId("");
        setIdentifyWay("");
        setNfcFirm("");
        setOpSts("2");
        setOrderId("");
        setBusiType("");
    }

    /**
     * Name of the SN file at the external storage root, shared by saveDeviceUuidToSD and
     * recoverDeviceUuidFromSD.
     */
    private static final String DEVICE_UUID_FILE_NAME = ".cmos_sn.data";


    /**
     * Suffix appended to every preference key. Changing this number leaves all previously saved
     * values behind under the old keys.
     */
    private static int appVersion() {
        // app版本号
        return 1;
    }

}
