/*
 * Renewal form screen. It inflates activity_renew and binds its inputs, spinner, cards, submit
 * button and refresh layout through ButterKnife. It then sets up the toolbar as the action bar,
 * with a white title and a back icon that closes the screen.
 */
package com.soltalor.bld.activity.renew;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.widget.AutoRefreshSwipeRefreshLayout;

public class RenewActivity extends BaseActivity {

    /**
     * Bound fields must not be private: RenewActivity_ViewBinding, in the same package, assigns
     * each one directly, and the id in each annotation must match the id that class looks up.
     */
    @BindView(R.id.edtTxt_broad_band_num)
    AppCompatEditText edtTxtBroadBandNum;
    @BindView(R.id.edtTxt_phone_num)
    AppCompatEditText edtTxtPhoneNum;
    @BindView(R.id.edtTxt_id_num)
    EditText edtTxtIdNum;
    @BindView(R.id.edtTxt_id_name)
    EditText edtTxtIdName;
    @BindView(R.id.tv_province_pre)
    AppCompatTextView tvProvincePre;
    @BindView(R.id.tv_eparchy_pre)
    AppCompatTextView tvEparchyPre;
    @BindView(R.id.spinner_region)
    AppCompatSpinner spinnerRegion;
    @BindView(R.id.edtTxt_community_pre)
    AppCompatEditText edtTxtCommunityPre;
    @BindView(R.id.edit_buildingNumber)
    EditText editBuildingNumber;
    @BindView(R.id.edit_address_input)
    EditText editAddressInput;
    @BindView(R.id.edit_remark_input)
    EditText editRemarkInput;
    @BindView(R.id.btn_pre_submit)
    AppCompatButton btnPreSubmit;
    @BindView(R.id.toolbar_renew)
    Toolbar toolbarRenew;
    @BindView(R.id.item_fusion_type_old_infor_input)
    LinearLayout itemFusionTypeOldInforInput;
    @BindView(R.id.card_address)
    RelativeLayout cardAddress;
    @BindView(R.id.card_remark)
    LinearLayout cardRemark;
    @BindView(R.id.autoRef_renew)
    AutoRefreshSwipeRefreshLayout autoRefRenew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before ButterKnife.bind, because binding searches the inflated view tree and
        // throws if a required view is not there yet.
        setContentView(R.layout.activity_renew);
        ButterKnife.bind(this);
        // Uses the activity's own title. It is set on the toolbar before the toolbar becomes the
        // support action bar.
        toolbarRenew.setTitle(getTitle());
        toolbarRenew.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbarRenew);
        toolbarRenew.setNavigationIcon(R.mipmap.back);
        // The navigation icon finishes this activity, so back in the toolbar behaves like leaving
        // the screen.
        toolbarRenew.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
