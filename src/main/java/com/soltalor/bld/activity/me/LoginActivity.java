/*
 * Signs the user in with an account and password, or with a code returned to onNewIntent, then
 * stores the session and opens MainActivity. Password login sends the account, the md5 form of the
 * password and the push client id. On success it saves the session and records whether address
 * editing is allowed. It may bind a pending openId, then fetches user info before calling in().
 * openId is set only by onNewIntent, so binding happens only when that intent arrives before a
 * password login. The screen also toggles password visibility, runs an update check and exits on a
 * double back press.
 */
package com.soltalor.bld.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.soltalor.bld.FlavorConfig;
import com.soltalor.bld.R;
import com.soltalor.bld.XdData;
import com.soltalor.bld.XdSession;
import com.soltalor.bld.activity.JDLoginWebTransActivity;
import com.soltalor.bld.activity.MainActivity;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.jdloginbean.JDLoginBean;
import com.soltalor.bld.bean.me.LoginBean;
import com.soltalor.bld.bean.me.UserWrap;
import com.soltalor.bld.network.Network;
import com.soltalor.bld.network.service.user.UserService;
import com.raldazo.jnlibs.handler.JnFIRHandler;
import com.raldazo.jnlibs.utils.JnTextUtils;
import com.raldazo.jnlibs.utils.JnUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import retrofit2.Call;

/**
 *
 * 登陆
 *
 */
public class LoginActivity extends BaseActivity {

	/**
	 * Hold the most recent requests; each new request replaces the stored reference.
	 */
	private Call<LoginBean> loginCall;
	private Call<UserWrap> getUserCall;

	/**
	 * Set by onNewIntent when the returned account has an OPEN_ID. When non-empty, the next
	 * password login binds it.
	 */
	private String openId;

	TextView tvVersion, tvCompany;
	EditText etUname, etUpass;
	CheckBox ivPassState;
	Button bLogin;

	/**
	 * Copied into each saved login bean through setAutologin.
	 */
	protected boolean isAutoLogin =true;
	protected String 	clientId;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_z);
		tvCompany = findViewById(R.id.tv_company);
		tvVersion = findViewById(R.id.tv_version);
		etUname = findViewById(R.id.edtTxt_account);
		etUpass = findViewById(R.id.edtTxt_password);

		// The version label is the view's hint text followed by the version string.
		tvVersion.setText(tvVersion.getHint() + JnUtils.getVersion(this));
		ivPassState = findViewById(R.id.iv_pass_state);
		//调起京东登陆ui
		findViewById(R.id.jd_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JDLoginWebTransActivity.goThis(LoginActivity.this);
			}
		});
		bLogin = findViewById(R.id.bLogin);
		bLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The account is checked before the password, so at most one toast shows and no
				// request is sent while either field is empty.
				Editable account = etUname.getText();
				if (TextUtils.isEmpty(account)) {
					showToast("请输入手机号或账号");
					return;
				}
				Editable pass = etUpass.getText();
				if (TextUtils.isEmpty(pass)) {
					showToast("请输入密码");
					return;
				}
				// The client id is read at tap time and sent with the login request.
				clientId = PushManager.getInstance().getClientid(LoginActivity.this);
				showLoading("登录中");
				// The password goes through JnTextUtils.md5 before it is sent.
				loginCall = Network.create(UserService.class).doLogin(account.toString(), JnTextUtils.md5(pass.toString()), clientId);
				loginCall.enqueue(new Network.MyCallback<LoginBean>() {
					@Override
					public void onSuccess(final LoginBean data) {
						data.setAutologin(isAutoLogin);
						hideLoading();
						// The session is persisted, reloaded, then set in memory, in that order,
						// before any later request.
						XdData.getInstance().persistSession(data);
						XdData.getInstance().loadSession();
						XdSession.getInstance().setSession(data);
						boolean canModifyAddress = false;
						// True only when the user is present and its province code equals
						// "230000"; a null user gives false. The flag is stored under
						// able_to_edit_address and computed again once user info arrives.
						if (data.getUser() != null && "230000".equals(data.getUser().getProvinceCode())) {
							canModifyAddress = true;
						}
						XdData.getInstance().putBoolean("able_to_edit_address", canModifyAddress);
						// With a pending openId, binding runs first. Its success and error
						// handlers both go on to the same user-info step, so a failed bind does
						// not block login.
						if (!TextUtils.isEmpty(LoginActivity.this.openId)) {
							Network.getAPI().openIdBindUser(openId).subscribe(new Consumer<BaseBean>() {
								@Override
								public void accept(@NonNull BaseBean baseBean) throws Exception {
									getUserCall = Network.create(UserService.class).getUserInfo();
									getUserCall.enqueue(new Network.MyCallback<UserWrap>() {
										// User info replaces the session with the fuller UserWrap.
										// If that call fails, the login data is restored as the
										// session and the main screen still opens.
										@Override
										public void onSuccess(UserWrap userWrap) {
											hideLoading();
											XdSession.getInstance().setSession(userWrap);
											boolean canModifyAddress = false;
											if (userWrap.getUser() != null && "230000".equals(userWrap.getUser().getProvinceCode())) {
												canModifyAddress = true;
											}
											XdData.getInstance().putBoolean("able_to_edit_address", canModifyAddress);
											in();
										}

										@Override
										public void onFailed(String message) {
											showToast(message);
											XdData.getInstance().persistSession(data);
											XdData.getInstance().loadSession();
											XdSession.getInstance().setSession(data);
											in();
										}
									});
								}
							}, new Consumer<Throwable>() {
								@Override
								public void accept(@NonNull Throwable throwable) throws Exception {
									getUserCall = Network.create(UserService.class).getUserInfo();
									getUserCall.enqueue(new Network.MyCallback<UserWrap>() {
										@Override
										public void onSuccess(UserWrap userWrap) {
											hideLoading();
											XdSession.getInstance().setSession(userWrap);
											boolean canModifyAddress = false;
											if (userWrap.getUser() != null && "230000".equals(userWrap.getUser().getProvinceCode())) {
												canModifyAddress = true;
											}
											XdData.getInstance().putBoolean("able_to_edit_address", canModifyAddress);
											in();
										}

										@Override
										public void onFailed(String message) {
											showToast(message);
											XdData.getInstance().persistSession(data);
											XdData.getInstance().loadSession();
											XdSession.getInstance().setSession(data);
											in();
										}
									});
								}
							});
						} else {
							// With no pending openId, the bind step is skipped.
							getUserCall = Network.create(UserService.class).getUserInfo();
							getUserCall.enqueue(new Network.MyCallback<UserWrap>() {
								@Override
								public void onSuccess(UserWrap userWrap) {
									hideLoading();
									XdSession.getInstance().setSession(userWrap);
									boolean canModifyAddress = false;
									if (userWrap.getUser() != null && "230000".equals(userWrap.getUser().getProvinceCode())) {
										canModifyAddress = true;
									}
									XdData.getInstance().putBoolean("able_to_edit_address", canModifyAddress);
									in();
								}

								@Override
								public void onFailed(String message) {
									showToast(message);
									XdData.getInstance().persistSession(data);
									XdData.getInstance().loadSession();
									XdSession.getInstance().setSession(data);
									in();
								}
							});
						}
					}

					@Override
					public void onFailed(String message) {
						showToast(message);
					}
				});
			}
		});

		ivPassState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows the password as plain text; unchecked masks it.
				if (isChecked) {
					etUpass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					etUpass.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		

		// Passes FlavorConfig.APP_UPDATA_ID to JnFIRHandler.update once the screen is set up.
		JnFIRHandler.update(this, FlavorConfig.APP_UPDATA_ID);
	}

	/**
	 * If doubleBackToExit returns false, the default key handling runs. On a double press it sends
	 * the exit broadcast and closes this screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return doubleBackToExit(keyCode, event, new BaseActivity.DoubleBackCallBack() {
			@Override
			public void onDoubleClick() {
				sendBroadcast(new Intent("com.soltalor.jdtx.exit.app"));
				LoginActivity.this.finish();
			}
		}) || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reads the code query parameter and exchanges it for a login result. A non-empty OPEN_ID
		// means the account is not yet bound: openId is stored for the next password login.
		// Otherwise a non-empty token is saved as a session, the same way as password login. If
		// both are empty, loading just hides.
		if(intent.getData() !=null){
			String code = intent.getData().getQueryParameter("code");
			showLoading();
			Network.getAPI().jdLogin(code,"").subscribe(new Consumer<JDLoginBean>() {
				@Override
				public void accept(@NonNull JDLoginBean jdLoginBean) throws Exception {
					hideLoading();
					if (!TextUtils.isEmpty(jdLoginBean.getOPEN_ID())) {
						openId = jdLoginBean.getOPEN_ID();
						Toast.makeText(LoginActivity.this, "尚未绑定京东通信账号，登录后将完成绑定", Toast.LENGTH_SHORT).show();
						//此时没有登录进行登录
					} else if (!TextUtils.isEmpty(jdLoginBean.getToken())) {
						jdLoginBean.setAutologin(isAutoLogin);
						XdData.getInstance().persistSession(jdLoginBean);
						XdData.getInstance().loadSession();
						XdSession.getInstance().setSession(jdLoginBean);
						boolean canModifyAddress = false;
						if (jdLoginBean.getUser() != null && "230000".equals(jdLoginBean.getUser().getProvinceCode())) {
							canModifyAddress = true;
						}
						XdData.getInstance().putBoolean("able_to_edit_address", canModifyAddress);
						getUserCall = Network.create(UserService.class).getUserInfo();
						getUserCall.enqueue(new Network.MyCallback<UserWrap>() {
							@Override
							public void onSuccess(UserWrap userWrap) {
								// Unlike the password path, a user-info failure here keeps the
								// user on the login screen and shows the message.
								XdSession.getInstance().setSession(userWrap);
								boolean canModifyAddress = false;
								if (userWrap.getUser() != null && "230000".equals(userWrap.getUser().getProvinceCode())) {
									canModifyAddress = true;
								}
								XdData.getInstance().putBoolean("able_to_edit_address", canModifyAddress);
								in();
							}

							@Override
							public void onFailed(String message) {
								showToast(message);
							}
						});
					}
				}
			}, new Consumer<Throwable>() {
				@Override
				public void accept(@NonNull Throwable throwable) throws Exception {
					hideLoading();
					Toast.makeText(LoginActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});
		}

	}

	/**
	 * Finishing after starting MainActivity keeps the login screen out of the back stack.
	 */
	private void in() {
		startActivity(new Intent(this,MainActivity.class));
		finish();
	}
}
