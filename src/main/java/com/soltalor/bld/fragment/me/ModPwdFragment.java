/*
 * Lets the user change either the login password or the payment password. The segmented control
 * sets the shared pwdType field to "LOGIN" or "PAY" and relabels the title and the three input
 * hints to match. submit checks the inputs locally and then asks for confirmation in a dialog.
 * Only after that does modPwd send pwdType and both passwords through CommonBl.changePwd. On
 * success the screen closes, and on failure the returned message is shown as a toast.
 */
package com.soltalor.bld.fragment.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltalor.bld.R;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bl.CommonBl;
import com.raldazo.jnlibs.fragment.JnFragment;
import com.raldazo.jnlibs.single.JnRequest;

import info.hoang8f.android.segmented.SegmentedGroup;

public class ModPwdFragment extends JnFragment{

    @BindView(R.id.sgPwdKind)
    SegmentedGroup sgPwdKind;
    @BindView(R.id.etPasswordOld)
    EditText etPasswordOld;
    @BindView(R.id.etPasswordNew)
    EditText etPasswordNew;
    @BindView(R.id.etPasswordNew2)
    EditText etPasswordNew2;

    /**
     * The password kind sent with the request. modPwd reads it when the request is made, so the
     * segment selected last decides which password changes.
     */
    String pwdType;

    public static ModPwdFragment newInstance() {
        return new ModPwdFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,@Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mod_pwd,null);
        // Binding must happen here, before onViewCreated uses the EditText and SegmentedGroup
        // fields, or those fields would still be null.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("修改登录密码");
        // This sets the same state as the pwdKind1 branch below, so submitting without touching
        // the control changes the login password.
        pwdType = "LOGIN";
        etPasswordOld.setHint("请输入旧登录密码");
        etPasswordNew.setHint("请输入新登录密码");
        etPasswordNew2.setHint("请再次输入新登录密码");
        sgPwdKind.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checkedId leaves the title, type and hints as they were.
                switch (checkedId){
                    case R.id.pwdKind1:
                        setTitle("修改登录密码");
                        pwdType = "LOGIN";
                        etPasswordOld.setHint("请输入旧登录密码");
                        etPasswordNew.setHint("请输入新登录密码");
                        etPasswordNew2.setHint("请再次输入新登录密码");
                        break;
                    case R.id.pwdKind2:
                        setTitle("修改支付密码");
                        pwdType = "PAY";
                        etPasswordOld.setHint("请输入旧支付密码");
                        etPasswordNew.setHint("请输入新支付密码");
                        etPasswordNew2.setHint("请再次输入新支付密码");
                        break;
                }
            }
        });
    }


    @OnClick(R.id.bSubmit)
    void submit(){
        // The checks run in order and stop at the first failure with a toast: empty old password,
        // empty new password, empty confirmation, then a mismatch.
        final CharSequence csOldPwd = etPasswordOld.getText();
        if (TextUtils.isEmpty(csOldPwd)){
            showToast("请输入旧密码");
            return;
        }
        final CharSequence csNewPwd = etPasswordNew.getText();
        if (TextUtils.isEmpty(csNewPwd)){
            showToast("请输入新密码");
            return;
        }
        Editable confirmNewPwd = etPasswordNew2.getText();
        if (TextUtils.isEmpty(confirmNewPwd)){
            showToast("请再次输入新密码");
            return;
        }
        // This compares the text content of the two fields. For example, new "abc" with
        // confirmation "abd" passes every emptiness check but stops here, so no request is sent.
        if (!TextUtils.equals(csNewPwd,confirmNewPwd)){
            showToast("两次新密码输入不一致");
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("是否要立即修改？")
                .setPositiveButton("立即修改", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button starts the request. Dismissing the dialog sends
                        // nothing and keeps the typed text.
                        modPwd(csOldPwd,csNewPwd);
                    }
                }).create().show();
    }

    private void modPwd(CharSequence oldPwd, CharSequence newPwd) {
        showLoading("修改中，请稍候");
        CommonBl.changePwd(context, pwdType, oldPwd.toString(), newPwd.toString(), new JnRequest.BaseCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                showToast("修改成功");
                // The screen closes only on success. On failure the user stays on this screen with
                // the inputs still filled in, so they can retry.
                finish();
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
    }
}
