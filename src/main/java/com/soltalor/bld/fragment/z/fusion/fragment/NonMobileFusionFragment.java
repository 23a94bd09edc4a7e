/*
 * Form for a non-mobile fusion order: a list of existing numbers edited through a
 * NumberAddAdapter, plus a segmented choice between a new-address form and an existing-broadband
 * form, each hosted as a child fragment in one container. Row add and remove requests arrive as
 * NumberCountChangeEvent through EventBus, which this fragment is registered with from
 * onActivityCreated until onDestroyView. checkData joins the numbers with commas, asks the
 * selected child form for its data and packs everything into a NonMobileFusionData, or returns
 * null.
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
import android.widget.RadioGroup;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.fusion.numberadd.NumberAddAdapter;
import com.soltalor.bld.base.BaseFragment;
import com.soltalor.bld.event.z.NumberCountChangeEvent;

import info.hoang8f.android.segmented.SegmentedGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NonMobileFusionFragment extends BaseFragment  {

    /**
     * These tags let a child form already held by the manager be found again instead of being
     * recreated.
     */
    private static final String TAG_INPUT_ADDRESS = "TAG_INPUT_ADDRESS";
    private static final String TAG_INPUT_ADSL = "TAG_INPUT_ADSL";
    private RecyclerView rvOldNumber;
    private NumberAddAdapter oldNumberAdapter;
    private SegmentedGroup selectTypeGroup;
    private BroadBandInputAddressFragment inputAddressFragment;
    private BroadBandInputAdslInforFragment inputAdslInforFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oldNumberAdapter = new NumberAddAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_non_mobile_fusion,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvOldNumber = view.findViewById(R.id.old_number);
        rvOldNumber.setLayoutManager(new LinearLayoutManager(getContext()));
        rvOldNumber.setAdapter(oldNumberAdapter);
        selectTypeGroup = view.findViewById(R.id.sg_select_type);
        selectTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.select_new:
                        // A new child replaces whatever is in the container only when no fragment
                        // with this tag is found.
                        inputAddressFragment = (BroadBandInputAddressFragment) getChildFragmentManager().findFragmentByTag(TAG_INPUT_ADDRESS);
                        if(inputAddressFragment==null){
                            inputAddressFragment = new BroadBandInputAddressFragment();
                            getChildFragmentManager().beginTransaction().replace(R.id.business_content, inputAddressFragment,TAG_INPUT_ADDRESS).commit();
                        }
                        break;
                    case R.id.select_old:
                        inputAdslInforFragment = (BroadBandInputAdslInforFragment) getChildFragmentManager().findFragmentByTag(TAG_INPUT_ADSL);
                        if(inputAdslInforFragment==null){
                            inputAdslInforFragment = new BroadBandInputAdslInforFragment();
                            getChildFragmentManager().beginTransaction().replace(R.id.business_content, inputAdslInforFragment,TAG_INPUT_ADSL).commit();
                        }
                        break;
                }
            }
        });
        // Checking select_new at start fires the listener, so the address form is shown by default
        // and inputAddressFragment is set before checkData can use it.
        selectTypeGroup.check(R.id.select_new);

    }

    @Subscribe
    public void onNumberCountChangeEvent(NumberCountChangeEvent event){
        // An add event appends a row; any other event removes the row at the event's position.
        if(event.isAdd()){
            oldNumberAdapter.add();
        }else{
            oldNumberAdapter.remove(event.getPosition());
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The isRegistered guard keeps a second registration from being attempted if
        // onActivityCreated runs again for this instance, since EventBus rejects double
        // registration.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }




    @Override
    public void onDestroyView() {
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }


    /**
     * Builds a comma-separated string from the number rows. A non-empty entry must be 11
     * characters long, or the first bad one is shown in a toast and null is returned; empty
     * entries pass the check and are still joined. Example: rows "12345678901" and "" give
     * "12345678901,". The checked type then decides which child form is validated, and a null from
     * that form, or no type checked, also gives null.
     */
    public NonMobileFusionData checkData(){
        String oldNumber = "";
        int numberSize = oldNumberAdapter.getNumberList().size();
        for(int i = 0;i<numberSize;i++){
            String numberStr = oldNumberAdapter.getNumberList().get(i);
            if(!TextUtils.isEmpty(numberStr.toString()))
                if(numberStr.length()!=11){
                    showToast("["+numberStr+"]\u683c\u5f0f\u4e0d\u6b63\u786e");
                    return null;
                }
            if(i==0){
                oldNumber += numberStr;
            }else{
                oldNumber += ","+numberStr;
            }

        }
        int checkedRadioButtonId = selectTypeGroup.getCheckedRadioButtonId();
        // Type "NEW" carries the address data and type "OLD" carries the broadband data; the other
        // slot is left null.
        if(R.id.select_new ==checkedRadioButtonId){
            BroadBandInputAddressFragment.InputAddressInfor infor = inputAddressFragment.checkEditFinish();
            if(infor==null){
                return null;
            }
            else{
                return new NonMobileFusionData("NEW",infor,null,oldNumber);
            }

        }else if(R.id.select_old == checkedRadioButtonId){
            BroadBandInputAdslInforFragment.AdslInfor infor = inputAdslInforFragment.checkEditFinish();
            if(infor==null)return null;
            else
                return new NonMobileFusionData("OLD",null,infor,oldNumber);
        }

        return null;
    }

    /**
     * Result of checkData: the type string, exactly one filled child-form result, and the joined
     * number string.
     */
    public static class NonMobileFusionData {
        public final String type;
        public final BroadBandInputAddressFragment.InputAddressInfor inputAddressInfor;
        public final BroadBandInputAdslInforFragment.AdslInfor adslInfor;
        public final String oldNumber;

        public NonMobileFusionData(String type, BroadBandInputAddressFragment.InputAddressInfor inputAddressInfor, BroadBandInputAdslInforFragment.AdslInfor adslInfor, String oldNumber) {
            this.type = type;
            this.inputAddressInfor = inputAddressInfor;
            this.adslInfor = adslInfor;
            this.oldNumber = oldNumber;
        }
    }
}
