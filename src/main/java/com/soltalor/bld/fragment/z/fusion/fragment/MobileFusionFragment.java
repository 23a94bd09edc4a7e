/*
 * Mobile fusion form: a RecyclerView list of existing phone numbers plus a child
 * MobileBroadBandBusinessFragment for the address. Rows are added and removed in response to
 * NumberCountChangeEvent on the default EventBus, which this fragment subscribes to from
 * onActivityCreated until onDestroyView. checkEditFinish validates the numbers and joins them into
 * one comma-separated string. It then asks the child for its address data and returns both, or
 * null on any failure.
 */
package com.soltalor.bld.fragment.z.fusion.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.fusion.numberadd.NumberAddAdapter;
import com.soltalor.bld.base.BaseFragment;
import com.soltalor.bld.event.z.NumberCountChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MobileFusionFragment extends BaseFragment{

    /**
     * Tag for finding the child fragment again after the fragment is recreated.
     */
    private static final String TAG_MOBILE_FUSION = "TAG_MOBILE_FUSION";

    private MobileBroadBandBusinessFragment broadBandBusinessFragment;
    private NumberAddAdapter numberAddAdapter;
    private RecyclerView oldNumbers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than with the view, so the adapter and its number list belong
        // to the fragment instance and outlast a rebuilt view.
        numberAddAdapter = new NumberAddAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mobile_fusion, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        oldNumbers = view.findViewById(R.id.old_number);
        oldNumbers.setLayoutManager(new LinearLayoutManager(getContext()));
        oldNumbers.setAdapter(numberAddAdapter);
        // Reusing the tagged child avoids stacking a second copy in business_content when the
        // fragment manager has restored one.
        broadBandBusinessFragment = (MobileBroadBandBusinessFragment) getChildFragmentManager().findFragmentByTag(TAG_MOBILE_FUSION);
        if (broadBandBusinessFragment == null) {
            broadBandBusinessFragment = new MobileBroadBandBusinessFragment();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.business_content, broadBandBusinessFragment, TAG_MOBILE_FUSION)
                    .commit();
        }
    }


    public MobileFusionData checkEditFinish() {

        // Old numbers joined by commas; non-empty entries must be 11 characters
        String oldNumberStr = "";
        // Empty entries pass the check and are still joined, so ["13800138000", "", "13900139000"]
        // becomes "13800138000,,13900139000". An entry such as "1380" stops the loop with a toast
        // and a null result.
        int size = numberAddAdapter.getNumberList().size();
        for (int i = 0; i < size; i++) {
            String oldNumber = numberAddAdapter.getNumberList().get(i);
            if (!TextUtils.isEmpty(oldNumber.toString()) && oldNumber.length() != 11) {
                showToast("[" + oldNumber + "]格式不正确");
                return null;
            }
            // The first entry is appended without a leading comma, and an empty list gives "".
            if (i == 0) {
                oldNumberStr += oldNumber;
            } else {
                oldNumberStr += "," + oldNumber;
            }
        }



        // Number errors are reported before address errors, so the child's toast appears only once
        // all numbers pass.
        MobileBroadBandBusinessFragment.MobileBroadBandBusinessData data = broadBandBusinessFragment.checkEditInfor();
        if (data == null) {
            return null;
        }
        return new MobileFusionData(oldNumberStr, data);
    }

    @Subscribe
    public void onNumberCountChangeEvent(NumberCountChangeEvent event) {
        // Add events append a row; any other event removes the row at event.getPosition().
        if (event.isAdd()) {
            numberAddAdapter.add();
        } else {
            numberAddAdapter.remove(event.getPosition());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The isRegistered guard avoids the exception EventBus throws on a second register when
        // onActivityCreated runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering along with the view means events posted while no view exists do not change
        // the adapter.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * oldNumber is the joined string, possibly empty, not a list.
     */
    public static class MobileFusionData {
        public final String oldNumber;
        public final MobileBroadBandBusinessFragment.MobileBroadBandBusinessData broadBandBusinessData;

        public MobileFusionData(String oldNumber, MobileBroadBandBusinessFragment.MobileBroadBandBusinessData broadBandBusinessData) {
            this.oldNumber = oldNumber;
            this.broadBandBusinessData = broadBandBusinessData;
        }
    }
}
