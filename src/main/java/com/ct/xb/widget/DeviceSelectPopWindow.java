package com.ct.xb.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ct.xb.R;
import com.ct.xb.common.other.SharePreferrnceValueUtils;
import com.ct.xb.idcardscan.DeviceSelectAdapter;
import com.ct.xb.idcardscan.Idr230IdentityCardScanActivity;
import com.ct.xb.idcardscan.Invs300IdentityCardScanActivity;
import com.ct.xb.idcardscan.KaerIdentityCardScanActivity;
import com.ct.xb.idcardscan.SS628IdentityCardScanActivity;
import com.ct.xb.idcardscan.ST710IdentityCardScanActivity;
import com.ct.xb.idcardscan.SrIdentityCardScanActivity;
import com.ct.xb.idcardscan.SrYunCardScanActivity;

/**
 * The reader models to pick from. The picked model is saved, and its reading screen opens.
 */
public class DeviceSelectPopWindow extends PopupWindow {
    private final Activity mActivity;
    private final DeviceSelectAdapter mAdapter;

    public DeviceSelectPopWindow(Activity activity) {
        super(activity);
        mActivity = activity;
        mAdapter = new DeviceSelectAdapter(activity);
        mAdapter.setDatas(activity.getResources().getStringArray(R.array.xb_device_models),
                activity.getResources().getStringArray(R.array.xb_device_names));
        ListView listView = new ListView(activity);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.selectDevice(position);
                dismiss();
                openReader(mActivity, new Intent());
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setFocusable(true);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    /**
     * Opens the reading screen of the saved model with the given extras. Returns false, opening
     * nothing, when no known model is saved.
     */
    public static boolean openReader(Activity activity, Intent intent) {
        String[] models = activity.getResources().getStringArray(R.array.xb_device_models);
        Class<?>[] screens = {SS628IdentityCardScanActivity.class, ST710IdentityCardScanActivity.class,
                SrIdentityCardScanActivity.class, KaerIdentityCardScanActivity.class,
                Invs300IdentityCardScanActivity.class, Idr230IdentityCardScanActivity.class,
                SrYunCardScanActivity.class};
        String model = SharePreferrnceValueUtils.getDeviceModel(activity);
        for (int i = 0; i < models.length; i++) {
            if (models[i].equalsIgnoreCase(model)) {
                activity.startActivity(intent.setClass(activity, screens[i]));
                return true;
            }
        }
        return false;
    }
}
