package com.ct.xb.goods.xiaobai.activity;

import android.widget.TextView;

import com.ct.xb.R;
import com.ct.xb.base.activity.AppActivity;
import com.ct.xb.common.mode.LoginUserInfo;
import com.ct.xb.common.other.SharePreferrnceValueUtils;

/**
 * The number of a user whose status is "3": the user's name and phone.
 */
public class NumberDetailActivity extends AppActivity {

    @Override
    public void doCreate() {
        setContentView(R.layout.activity_number_detail);
        LoginUserInfo userInfo = SharePreferrnceValueUtils.getLoginUserInfo();
        ((TextView) findView(R.id.tvUserName)).setText(userInfo.getUserName());
        ((TextView) findView(R.id.tvUserPhone)).setText(userInfo.getPhone());
    }
}
