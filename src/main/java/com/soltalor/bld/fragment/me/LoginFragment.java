/*
 * Runs the account login screen. The login button checks that both fields are filled, reads the
 * push client id and sends the account and hashed password through UserService. On success the
 * session is marked auto-login, persisted, reloaded and set in memory, and an address-edit flag is
 * derived from the user's province code. A second request then fetches user info. If it succeeds,
 * the session and flag are updated from it; if it fails, the login session is stored again. Either
 * way the app moves to MainActivity and this screen finishes. The JD login button is handed to the
 * host activity, and the checkbox toggles password visibility.
 */
package com.soltalor.bld.fragment.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.soltalor.bld.FlavorConfig;
import com.soltalor.bld.R;
import com.soltalor.bld.XdData;
import com.soltalor.bld.XdSession;
import com.soltalor.bld.activity.MainActivity;
import com.soltalor.bld.base.BaseFragment;
import com.soltalor.bld.bean.me.LoginBean;
import com.soltalor.bld.bean.me.UserWrap;
import com.soltalor.bld.network.Network;
import com.soltalor.bld.network.service.user.UserService;
import com.raldazo.jnlibs.handler.JnFIRHandler;
import com.raldazo.jnlibs.utils.JnTextUtils;
import com.raldazo.jnlibs.utils.JnUtils;

import retrofit2.Call;

/**
 * 登录
 */

public class LoginFragment extends BaseFragment {
    /**
     * Re-read from PushManager on every login attempt and sent with the login request.
     */
    protected String clientId;
    /**
     * Never changed in this class, so every session saved here is marked auto-login.
     */
    protected boolean isAutoLogin = true;
    TextView tvCompany;
    TextView tvVersion;
    EditText etUname;
    EditText etUpass;
    CheckBox ivPassState;
    Button bLogin;
    private Call<UserWrap> getUserCall;
    private Call<LoginBean> loginCall;
    private JDLoginListener jdLoginListener;

    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must implement JDLoginListener. If it does not, this cast throws
        // ClassCastException when the fragment attaches.
        jdLoginListener = (JDLoginListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_login_z, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvCompany = view.findViewById(R.id.tv_company);
        tvVersion = view.findViewById(R.id.tv_version);
        etUname = view.findViewById(R.id.edtTxt_account);
        etUpass = view.findViewById(R.id.edtTxt_password);
        // The version label is built from the view's hint text followed by the app version string.
        tvVersion.setText(tvVersion.getHint() + JnUtils.getVersion(getContext()));
        ivPassState = view.findViewById(R.id.iv_pass_state);
        view.findViewById(R.id.jd_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jdLoginListener != null) {
                    jdLoginListener.jdLogin();
                }
            }
        });
        bLogin = view.findViewById(R.id.bLogin);
        bLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only rejects null or zero-length text, so an account made of
                // spaces passes this check.
                final CharSequence name = etUname.getText();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入手机号或账号");
                    return;
                }

                CharSequence password = etUpass.getText();
                if (TextUtils.isEmpty(password)) {
                    showToast("请输入密码");
                    return;
                }

                clientId = PushManager.getInstance().getClientid(getContext());

                showLoading("登录中");
                // The account is sent as typed, while the password goes through JnTextUtils.md5
                // before it is sent.
                loginCall = Network.create(UserService.class).doLogin(name.toString(), JnTextUtils.md5(password.toString()), clientId);
                loginCall.enqueue(new Network.MyCallback<LoginBean>() {
                    @Override
                    public void onSuccess(final LoginBean session) {
                        // The flag is set before persisting, so the stored copy of the session
                        // carries it.
                        session.setAutologin(isAutoLogin);
                        hideLoading();
                        // The session is persisted first, then loaded back from storage, and only
                        // then set in memory, so the load reads the session just written.
                        XdData.getInstance().persistSession(session);
                        XdData.getInstance().loadSession();
                        XdSession.getInstance().setSession(session);
                        // The flag is true only when the user exists and the province code equals
                        // "230000". A null user gives false.
                        boolean isEditAddress = session.getUser() != null && "230000".equals(session.getUser().getProvinceCode());
                        XdData.getInstance().putBoolean("able_to_edit_address", isEditAddress);

                        // This request is issued only after the login session has been stored and
                        // set.
                        getUserCall = Network.create(UserService.class).getUserInfo();
                        getUserCall.enqueue(new Network.MyCallback<UserWrap>() {
                            @Override
                            public void onSuccess(UserWrap userWrap) {
                                hideLoading();
                                XdSession.getInstance().setSession(userWrap);
                                // Recomputed from the fresh user info, overriding the value
                                // written from the login response.
                                boolean isEditAddress = userWrap.getUser() != null && "230000".equals(userWrap.getUser().getProvinceCode());
                                XdData.getInstance().putBoolean("able_to_edit_address", isEditAddress);
                                in();
                            }

                            @Override
                            public void onFailed(String msg) {
                                showToast(msg);
                                XdData.getInstance().persistSession(session);
                                XdData.getInstance().loadSession();
                                XdSession.getInstance().setSession(session);
                                in();
                            }
                        });
                    }

                    @Override
                    public void onFailed(String msg) {
                        showToast(msg);
                    }
                });

            }
        });
        ivPassState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text, and unchecked masks it again.
                if (isChecked) {
                    etUpass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etUpass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        //更新
        JnFIRHandler.update(getContext(), FlavorConfig.APP_UPDATA_ID);
    }

    /**
     * Both outcomes of the user-info request end here, opening MainActivity and finishing this
     * screen so it is not left behind it.
     */
    private void in() {
        startActivity(new Intent(getContext(), MainActivity.class));
        finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // 接口
    public interface JDLoginListener {
        void jdLogin();
    }
}
