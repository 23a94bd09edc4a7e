/*
 * Base screen for the SDK's activities: it removes the window title, creates a progress dialog and
 * registers itself with NRSAppManager. Subclasses call setTitle after setContentView to wire the
 * shared header, then use showDialog, closeDialog and showToast around their work. The canBack
 * flag set by setTitle decides whether the hardware back key closes the screen.
 */
package elsato.zbkj.com.newxbsdk2.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import elsato.zbkj.com.newxbsdk2.R;
import elsato.zbkj.com.newxbsdk2.sdkutils.NXBSDKUtil;
import elsato.zbkj.com.newxbsdk2.utils.NRSAppManager;
import elsato.zbkj.com.newxbsdk2.weight.NXBProgressDialogE;
import elsato.zbkj.com.newxbsdk2.weight.NXBToast;

public class XBSDKBaseActivity extends AppCompatActivity {

    protected ImageView back, nxbrightbutton;
    protected TextView titlename;
    private boolean canBack = true;
    private String mProgressMsg = "玩命查询中,请稍候...";// 进度框的提示文字
    private boolean mIsProgressVisiable = true;// 进度框是否显示
    protected XBSDKBaseActivity mContext = this;//上下文引用
    private NXBProgressDialogE mProgressDialog;//进度框


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before a subclass calls setContentView after super.onCreate, and a window
        // feature must be requested before content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog = new NXBProgressDialogE(this);
        NRSAppManager.addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; returning false here takes the key in both cases, so when
        // canBack is false the back key does nothing.
        if (4 == event.getKeyCode()) {
            if (canBack) {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Looks up the header views in the current content view, so it must run after setContentView;
     * views the layout lacks are skipped.
     */
    public void setTitle(String title, int backvisable, int nxbrightbuttonvisable) {
        back = (ImageView) findViewById(R.id.back);
        titlename = (TextView) findViewById(R.id.titlename);
        nxbrightbutton = (ImageView) findViewById(R.id.nxbrightbutton);
        if (titlename != null && back != null) {
            titlename.setText(title);
            back.setVisibility(backvisable);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // canBack is only ever cleared and never set back to true, so hiding the back button once
        // turns off the back key for the rest of this screen's life.
        if (backvisable == View.GONE || backvisable == View.INVISIBLE) {
            canBack = false;
        }
        if (nxbrightbutton != null) {
            nxbrightbutton.setVisibility(nxbrightbuttonvisable);
            nxbrightbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the exit with reason "1" and then closes the activities
                    // NRSAppManager has registered.
                    NXBSDKUtil.getInstance(null).userExitFaile("1", "右上角关闭sdk", NXBSDKUtil.CardPhone);
                    NRSAppManager.appExit(XBSDKBaseActivity.this);
                }
            });
        }
    }
    /**
     * 显示进度框
     */
    public void showDialog() {
        if (mIsProgressVisiable) {
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage(mProgressMsg);
            // Showing a dialog on the window of a finishing activity can fail, so it is skipped
            // then.
            if (isFinishing())
                return;
            mProgressDialog.show();
        }
    }

    /**
     * 关闭进度框
     */
    public void closeDialog() {
        // Any exception from dismiss, for example when the window is already gone, is caught and
        // printed instead of crashing the screen.
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    /**
     * 显示信息
     *
     * @param msg 消息
     */
    public void showToast(String msg) {
        // Null or empty messages show no toast.
        if (TextUtils.isEmpty(msg))
            return;
        NXBToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @CallSuper
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

}
