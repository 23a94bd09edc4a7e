package com.soltalor.bld.fragment.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import cn.com.ralvivan.model.IdentityCardZ;
import com.google.gson.Gson;
import com.raldazo.jnlibs.utils.JnTextUtils;
import com.soltalor.bld.Backend;
import com.soltalor.bld.R;
import com.soltalor.bld.XdData;
import com.soltalor.bld.activity.common.SelectNumberActivity;
import com.soltalor.bld.activity.common.SelectProductActivity;
import com.soltalor.bld.activity.common.SelectSimCardActivity;
import com.soltalor.bld.activity.common.WriteActivity;
import com.soltalor.bld.activity.z.CameraActivity;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.Id10085Bean;
import com.soltalor.bld.bean.UploadBean;
import com.soltalor.bld.bean.home.common.NumberBean;
import com.soltalor.bld.bean.home.common.ProductBean;
import com.soltalor.bld.bean.home.common.SimCardBean;
import com.soltalor.bld.bean.me.LoginBean;
import com.soltalor.bld.bean.z.tradeapprove.TradeApproveFlagBean;
import com.soltalor.bld.network.Network;
import com.soltalor.bld.network.service.user.UserService;
import com.soltalor.xhjx.senter.IdCardBean;
import com.soltalor.xhjx.senter.nfc.NFCReadActivity;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shared steps of the business screens against the backend stand-in: picking a number and the
 * product and SIM-card steps, the ID-card step, typed or read by a reader and checked by the backend, the signature, the ID-card photos and the trade photos.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedStepsTest {

    /** A business screen that hosts the ID-card step, as the open-number screens do. */
    public static class IdHost extends BaseActivity implements IDCheckFragment.OnIDCheckListener {
        IDCheckFragment fragment;
        IdCardBean checked;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(R.id.frameLayout);
            setContentView(frame);
            fragment = IDCheckFragment.newInstance();
            fragment.setListener(this);
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).commitNow();
        }

        @Override
        public boolean ableToCheck() {
            return true;
        }

        @Override
        public String getSerialNumber() {
            return "13312345678";
        }

        @Override
        public void onIDCheckSucceeded(Id10085Bean idCardBean) {
        }

        @Override
        public void onIDCheckSucceeded(IdCardBean bean) {
            checked = bean;
        }

        @Override
        public void clear() {
        }

        @Override
        public String getSysCode() {
            return "TELECOM";
        }

        @Override
        public String getTradeType() {
            return "100";
        }

        @Override
        public String getProductCode() {
            return "P100";
        }

        @Override
        public String getSimCardNo() {
            return "8986000000000000001";
        }

        @Override
        public String getAccount() {
            return "13800000000";
        }
    }

    /** A screen that takes the customer's signature, as the order screens do. */
    public static class SignHost extends BaseActivity implements SignatureFragment.OnSignatureListener {
        UploadBean uploaded;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(R.id.frameLayout);
            setContentView(frame);
            SignatureFragment fragment = SignatureFragment.newInstance();
            fragment.setListener(this);
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).commitNow();
        }

        @Override
        public void onSignatureSucceeded(UploadBean bean) {
            uploaded = bean;
        }

        @Override
        public void onSignatureFailed() {
        }
    }

    /** A screen that takes the ID-card photos, as the open screens do. */
    public static class PhotoHost extends BaseActivity implements PhotoUpdataFragment.PhoneUpdataListener {
        PhotoUpdataFragment fragment;
        String frontId;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(R.id.frameLayout);
            setContentView(frame);
            fragment = PhotoUpdataFragment.newInstance();
            fragment.setPhoneUpdataListener(this);
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).commitNow();
        }

        @Override
        public void upDataFrontSuccess(String id) {
            frontId = id;
        }

        @Override
        public void upDataBackSuccess(String id) {
        }

        @Override
        public void upDataPersonSuccess(String id) {
        }
    }

    /** A screen that takes the photos a trade asks for, as the "z" order screens do. */
    public static class PhotoZHost extends BaseActivity implements PhotoUpdataZFragment.PhotoUpdataCallBack {
        PhotoUpdataZFragment fragment;
        String uploaded;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(R.id.frameLayout);
            setContentView(frame);
            fragment = new PhotoUpdataZFragment();
            fragment.setCallBack(this);
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).commitNow();
        }

        @Override
        public void onSuccess(String key, String imgId) {
            uploaded = key + "=" + imgId;
        }
    }

    @Before
    public void logIn() throws Exception {
        Backend.start(RuntimeEnvironment.getApplication());
        LoginBean login = Network.create(UserService.class).doLogin("13800000000", JnTextUtils.md5("jdtx1234"), "").execute().body();
        XdData.getInstance().persistSession(login);
        XdData.getInstance().loadSession();
    }

    @Test
    public void selectNumberListsBackendNumbersAndHandsOneBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectNumberActivity.class)
                .putExtra("product_id", "P100").putExtra("trade_type", "100").putExtra("position", 2);
        Activity activity = Robolectric.buildActivity(SelectNumberActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.gridView);
        waitFor(() -> numbers(grid) != null && numbers(grid).getCount() == 2);

        ListAdapter numbers = numbers(grid);
        View second = numbers.getView(1, null, grid);
        assertEquals("100", ((TextView) second.findViewById(R.id.tvPrice)).getText().toString());
        assertEquals(View.GONE, numbers.getView(0, null, grid).findViewById(R.id.tvPrice).getVisibility());

        grid.performItemClick(second, positionOf(grid, numbers.getItem(1)), 1);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13388888888", ((NumberBean) result.getSerializableExtra("number")).getSERIAL_NUMBER());
        assertEquals(2, result.getIntExtra("position", -1));
    }

    @Test
    public void selectProductGroupsBackendProductsAndHandsOneBack() {
        Activity activity = Robolectric.buildActivity(SelectProductActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.eListView);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        list.expandGroup(1);
        int child = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        list.performItemClick(null, child, 0);
        ProductBean product = (ProductBean) shadowOf(activity).getResultIntent().getSerializableExtra("product");
        assertEquals("P200", product.getPRODUCT_CODE());
    }

    @Test
    public void selectSimCardListsBackendCardsAndHandsOneBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectSimCardActivity.class)
                .putExtra("product_id", "P100").putExtra("number", "13312345678").putExtra("simCardKind", "CK");
        Activity activity = Robolectric.buildActivity(SelectSimCardActivity.class, intent).setup().get();
        ListView list = find(activity.getWindow().getDecorView(), ListView.class);
        waitFor(() -> numbers(list) != null && numbers(list).getCount() == 2);
        list.performItemClick(null, positionOf(list, numbers(list).getItem(1)), 1);
        SimCardBean card = (SimCardBean) shadowOf(activity).getResultIntent().getSerializableExtra("simcard");
        assertEquals("8986110000000000102", card.getSIM_CARD_NO());
    }

    @Test
    public void writeCardScreenNeedsItsTrade() {
        Activity refused = Robolectric.buildActivity(WriteActivity.class).setup().get();
        assertTrue(refused.isFinishing());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteActivity.class).putExtra("trade_no", "T0001");
        Activity writing = Robolectric.buildActivity(WriteActivity.class, intent).setup().get();
        assertFalse(writing.isFinishing());
        assertEquals("写卡", writing.getTitle().toString());
    }

    @Test
    public void typedIdCardNeedsNameAndNumber() {
        IdHost host = Robolectric.buildActivity(IdHost.class).setup().get();
        EditText name = host.findViewById(R.id.edtTxt_name);
        EditText cardNo = host.findViewById(R.id.edtTxt_card_no);

        host.findViewById(R.id.finish_input).performClick();
        assertEquals("请扫描身份证或手动输入姓名", dialogMessage());
        name.setText("张三");
        click(host, R.id.finish_input);
        assertEquals("请扫描身份证或手动输入身份证号", dialogMessage());
        assertNull(host.checked);

        cardNo.setText("110101199001011234");
        click(host, R.id.finish_input);
        assertEquals("张三", host.checked.getName());
        assertEquals("110101199001011234", host.checked.getCardNo());
        assertEquals("0", host.checked.getIfReadCard());
        assertFalse(name.isEnabled());
    }

    @Test
    public void readIdCardIsCheckedByTheBackend() {
        IdHost host = Robolectric.buildActivity(IdHost.class).setup().get();
        host.findViewById(R.id.bIdCheck).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent read = shadowOf(host).getNextStartedActivity();
        assertEquals(NFCReadActivity.class.getName(), read.getComponent().getClassName());

        IdentityCardZ card = new IdentityCardZ();
        card.name = "李四";
        card.cardNo = "110101198001011111";
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        card.avatar = jpeg.toByteArray();
        // a number whose check digit is wrong is refused by the backend's check
        host.fragment.onActivityResult(5020, Activity.RESULT_OK, new Intent().putExtra("idcard", new IdCardBean(card)));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        assertEquals("身份证号码有误", dialogMessage());
        assertNull(host.checked);

        card.cardNo = "110101198001011136";
        host.fragment.onActivityResult(5020, Activity.RESULT_OK, new Intent().putExtra("idcard", new IdCardBean(card)));
        waitFor(() -> host.checked != null);

        assertEquals("110101198001011136", host.checked.getCardNo());
        assertEquals(View.VISIBLE, host.findViewById(R.id.bReCheck).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.bIdCheck).getVisibility());
    }

    /** Clicks once the previous click's debounce has passed, as a user's next tap does. */
    private static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    /** The grid position of an item, past the grid's header rows. */
    private static int positionOf(AbsListView grid, Object item) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i) == item) {
                return i;
            }
        }
        throw new AssertionError("not in the grid: " + item);
    }

    /** The number adapter, inside the grid's header wrapper. */
    private static ListAdapter numbers(AbsListView grid) {
        ListAdapter adapter = grid.getAdapter();
        return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void signatureIsDrawnThenUploaded() {
        SignHost host = Robolectric.buildActivity(SignHost.class).setup().get();
        click(host, R.id.bSignature);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sign = ShadowDialog.getLatestDialog();
        View pad = sign.findViewById(R.id.svSign);

        sign.findViewById(R.id.bSave).performClick();
        assertEquals("请签名后应用", dialogMessage());
        assertNull(host.uploaded);

        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 80, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 80, 40, 0));
        sign.findViewById(R.id.bSave).performClick();
        waitFor(() -> host.uploaded != null);
        assertEquals("IMG5001", host.uploaded.getId());
        assertEquals(View.VISIBLE, host.findViewById(R.id.ivSignature).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.bSignature).getVisibility());
    }

    @Test
    public void idCardPhotoIsPickedThenUploaded() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoHost host = Robolectric.buildActivity(PhotoHost.class).setup().get();
        click(host, R.id.iv_pic_1);
        Intent pick = shadowOf(host).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        host.fragment.onActivityResult(8110, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitFor(() -> host.frontId != null);
        assertEquals("IMG5001", host.frontId);
        assertEquals(View.GONE, host.findViewById(R.id.camera_1).getVisibility());
    }

    @Test
    public void idCardPhotoSlotOpensItsPickerOnceStorageIsGranted() {
        PhotoHost host = Robolectric.buildActivity(PhotoHost.class).setup().get();
        click(host, R.id.iv_pic_2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(host).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.fragment.onRequestPermissionsResult(123, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0, 0});
        assertEquals(8111, shadowOf(host).getNextStartedActivityForResult().requestCode);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tradePhotoIsTakenThenUploaded() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoZHost host = Robolectric.buildActivity(PhotoZHost.class).setup().get();
        host.fragment.refresh(new Gson().fromJson("{\"LIST\":[{\"KEY\":\"PSPT_PERSON_PHOTO_FILE_ID\","
                + "\"SUBMIT_KEY\":\"psptPersonPhotoFileId\"}]}", TradeApproveFlagBean.class), "P100");
        RecyclerView rows = host.findViewById(R.id.rv_photo_updata);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        ShadowActivity.IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
        Activity cameraScreen = Robolectric.buildActivity(CameraActivity.class, camera.intent).setup().get();
        ViewGroup controls = cameraScreen.findViewById(R.id.controls);
        controls.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cameraScreen).getResultCode());

        shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitFor(() -> host.uploaded != null);
        assertEquals("psptPersonPhotoFileId=IMG5001", host.uploaded);
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met", condition.getAsBoolean());
    }
}
