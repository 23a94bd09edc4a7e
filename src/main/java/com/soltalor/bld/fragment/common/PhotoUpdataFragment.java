/*
 * Lets the user pick and upload three photos, one per slot (front, back and person), and reports
 * the id the server assigns to each upload to an optional listener. Tapping a slot whose id is
 * empty opens a single-image picker, asking for storage permissions first on Android 6.0 and
 * later. Tapping a slot whose id is set opens a preview dialog whose callbacks can re-pick or
 * clear that slot. The picked path comes back through onActivityResult and is sent as a multipart
 * upload. On success the slot's id field is set, its camera hint is hidden and the hosted image is
 * loaded. The progress overlay and the latest upload call are shared by all slots and released in
 * onDestroyView.
 */
package com.soltalor.bld.fragment.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.soltalor.bld.Constants;
import com.soltalor.bld.R;
import com.soltalor.bld.bean.UploadBean;
import com.soltalor.bld.dialogfragment.z.PicShowDialogFragment;
import com.soltalor.bld.network.Network;
import com.soltalor.bld.network.service.UploadFile;
import com.soltalor.bld.tinkerpatch.App;
import com.raldazo.jnlibs.view.JnProgressHUD;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.MultiImageSelectorFragment;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class PhotoUpdataFragment extends Fragment {

    @BindView(R.id.iv_pic_1)
    ImageView ivPic1;
    @BindView(R.id.camera_1)
    ImageView camera1;
    @BindView(R.id.iv_pic_2)
    ImageView ivPic2;
    @BindView(R.id.camera_2)
    ImageView camera2;
    @BindView(R.id.iv_pic_3)
    ImageView ivPic3;
    @BindView(R.id.camera_3)
    ImageView camera3;
    @BindView(R.id.ll_front)
    LinearLayout llFront;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_person)
    LinearLayout llPerson;

    /**
     * Layout mode read from the arguments; only "400" and "500" are matched explicitly, and the
     * empty default makes both switches take their default branch.
     */
    private String type = "";
    private String id = "";
    private static final String TYPE = "type";
    private static final String ID = "id";
    /**
     * Single progress overlay shared by both showLoading overloads and hideLoading; it is set back
     * to null each time it is dismissed, so a null value means nothing is showing.
     */
    protected JnProgressHUD hud;
    /**
     * Server image ids of the uploaded photos; a null or empty value marks the slot as empty,
     * which decides in onClick whether a tap opens the picker or the preview dialog.
     */
    private String personId;
    private String backId;
    private String frontId;
    /**
     * Used only for the storage permission request, so it is told apart from the picker request
     * codes that onActivityResult switches on.
     */
    private static final int REQUEST_PERMISSION_READ_EXTERNAL = 123;

    /**
     * Holds only the most recent upload, because each call to onUpDataClick overwrites it.
     */
    private Call<UploadBean> upLoadCall;
    /**
     * This is the picker code of the slot that asked for permission, used once it is granted.
     */
    private int pendingReq;
    /**
     * Local file path last picked for each slot, passed to the preview dialog for that slot.
     */
    private String mSelectPathFront;
    private String mSelectPathBack;
    private String mSelectPathPerson;
    /**
     * Preview dialog for the slot tapped last; its own callbacks dismiss it through this field,
     * and a successful upload also dismisses it if it is still showing.
     */
    private PicShowDialogFragment dialogFragment;
    /**
     * Optional; every call site checks it for null, so uploads still update the slots when no
     * listener is set.
     */
    private PhoneUpdataListener phoneUpdataListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are absent when the no-argument newInstance is used, and then type keeps its
        // empty default.
        if (getArguments() != null) {
            // Bundle.getString returns null for a missing key, so newInstance(type) leaves id null
            // rather than empty.
            type = getArguments().getString(TYPE);
            id = getArguments().getString(ID);
        }
    }

    /**
     * Must be set before an upload completes, or that upload's success is not reported.
     */
    public void setPhoneUpdataListener(PhoneUpdataListener phoneUpdataListener) {
        this.phoneUpdataListener = phoneUpdataListener;
    }

    /**
     * Receives the server id of a slot after its upload succeeds; the method called depends on the
     * request code of that upload.
     */
    public interface PhoneUpdataListener {
        void upDataFrontSuccess(String id);

        void upDataBackSuccess(String id);

        void upDataPersonSuccess(String id);
    }

    /**
     * Without arguments, type stays empty and the layout takes the default branch.
     */
    public static PhotoUpdataFragment newInstance() {
        return new PhotoUpdataFragment();
    }

    public static PhotoUpdataFragment newInstance(String type) {
        PhotoUpdataFragment fragment = new PhotoUpdataFragment();
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The only factory that supplies an id argument.
     */
    public static PhotoUpdataFragment newInstance(String type, String id) {
        PhotoUpdataFragment fragment = new PhotoUpdataFragment();
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        args.putString(ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_photo_up_date, container, false);
        // Binds the @BindView fields and the click handler; onActivityCreated and refreshType
        // depend on these views already being bound.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The three branches set the same visibility, so the initial layout is the same for every
        // type; a null type would throw NullPointerException at this String switch.
        switch (type) {
            case "400":
                llFront.setVisibility(View.VISIBLE);
                llBack.setVisibility(View.VISIBLE);
                break;
            case "500":
                llFront.setVisibility(View.VISIBLE);
                llBack.setVisibility(View.VISIBLE);
                break;
            default:
                llFront.setVisibility(View.VISIBLE);
                llBack.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Dismisses any overlay still on screen before the view goes away, and cancels the latest
        // upload so its result is not applied afterwards.
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
            hud = null;
        }
        if (upLoadCall != null) upLoadCall.cancel();
        super.onDestroyView();
    }

    /**
     * Changes the mode of a view that is already created, so it may only be called after
     * onCreateView has bound the views. Unlike onActivityCreated, any type other than "400" or
     * "500" hides the front and back rows and resets the third slot's image to its placeholder.
     * For example, refreshType("100") hides both rows.
     */
    public void refreshType(String type) {
        this.type = type;
        switch (type) {
            case "400":
                llFront.setVisibility(View.VISIBLE);
                llBack.setVisibility(View.VISIBLE);
                break;
            case "500":
                llFront.setVisibility(View.VISIBLE);
                llBack.setVisibility(View.VISIBLE);
                break;
            default:
                llFront.setVisibility(View.GONE);
                llBack.setVisibility(View.GONE);
                ivPic3.setImageResource(R.mipmap.bg_pic_3);
                break;
        }
    }

    /**
     * In every slot an empty id sends the tap to the picker with that slot's request code, and a
     * set id opens the preview dialog. The delete callback of every slot clears the id, dismisses
     * the dialog and restores the placeholder, so the next tap goes to the picker again.
     */
    @OnClick({R.id.iv_pic_1, R.id.iv_pic_2, R.id.iv_pic_3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pic_1:

                if (TextUtils.isEmpty(frontId)) {
                    goToMultiImageSelector(Constants.REQUEST.ID_PHOTO_FRONT);
                } else {
                    // The request code handed to the dialog comes back through onUpdata, so a
                    // re-pick stays on the same slot.
                    dialogFragment = PicShowDialogFragment.newInstance(mSelectPathFront, Constants.REQUEST.ID_PHOTO_FRONT);
                    dialogFragment.setCallBack(new PicShowDialogFragment.PicDialogCallBack() {
                        @Override
                        public void onUpdata(int requestCode) {
                            goToMultiImageSelector(requestCode);
                        }

                        @Override
                        public void onDelete(int type) {

                            // Clearing the id is what makes the next tap on this slot open the
                            // picker instead of the dialog.
                            frontId = "";
                            dialogFragment.dismiss();
                            mSelectPathFront = "";
                            Picasso.with(getContext()).load(R.mipmap.bg_pic_1).into(ivPic1);
                        }
                    });
                    dialogFragment.show(getActivity().getFragmentManager(), "dialog_pic");
                }

                break;
            case R.id.iv_pic_2:

                if (TextUtils.isEmpty(backId)) {
                    goToMultiImageSelector(Constants.REQUEST.ID_PHOTO_BACK);
                } else {
                    dialogFragment = PicShowDialogFragment.newInstance(mSelectPathBack, Constants.REQUEST.ID_PHOTO_BACK);
                    dialogFragment.setCallBack(new PicShowDialogFragment.PicDialogCallBack() {
                        @Override
                        public void onUpdata(int requestCode) {

                        }

                        @Override
                        public void onDelete(int type) {
                            backId = "";
                            dialogFragment.dismiss();
                            Picasso.with(getContext()).load(R.mipmap.bg_pic_2).into(ivPic2);
                        }
                    });
                    dialogFragment.show(getActivity().getFragmentManager(), "dialog_pic");
                }
                break;
            case R.id.iv_pic_3:

                if (TextUtils.isEmpty(personId)) {
                    goToMultiImageSelector(Constants.REQUEST.ID_PHOTO_PERSON);
                } else {
                    dialogFragment = PicShowDialogFragment.newInstance(mSelectPathPerson, Constants.REQUEST.ID_PHOTO_PERSON);
                    dialogFragment.setCallBack(new PicShowDialogFragment.PicDialogCallBack() {
                        @Override
                        public void onUpdata(int requestCode) {
                            goToMultiImageSelector(requestCode);
                        }

                        @Override
                        public void onDelete(int type) {
                            personId = "";
                            dialogFragment.dismiss();
                            Picasso.with(getContext()).load(R.mipmap.bg_pic_3).into(ivPic3);
                        }
                    });
                    dialogFragment.show(getActivity().getFragmentManager(), "dialog_pic");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker leaves the slot as it was. The picker
        // runs in single-select mode, so only the first path in the result list is used.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Constants.REQUEST.ID_PHOTO_FRONT:
                    List<String> mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    // The path is stored before the upload starts so that the preview dialog for
                    // this slot can be given it later.
                    mSelectPathFront = mSelectPath.get(0);
                    //上传图片
                    onUpDataClick(mSelectPathFront, ivPic1, Constants.REQUEST.ID_PHOTO_FRONT);
                    break;
                case Constants.REQUEST.ID_PHOTO_BACK:
                    List<String> mSelectPathFB = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    mSelectPathBack = mSelectPathFB.get(0);
                    onUpDataClick(mSelectPathBack, ivPic2, Constants.REQUEST.ID_PHOTO_BACK);
                    break;
                case Constants.REQUEST.ID_PHOTO_PERSON:
                    List<String> mSelectPathP = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    mSelectPathPerson = mSelectPathP.get(0);
                    //上传图片
                    onUpDataClick(mSelectPathPerson, ivPic3, Constants.REQUEST.ID_PHOTO_PERSON);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Show loading
     */
    private void showLoading() {
        // Delegates to the message overload with a fixed default text.
        showLoading("加载中");
    }

    /**
     * Hide loading
     */
    public boolean hideLoading() {

        // Returns true only when an overlay was actually dismissed, and false when the activity is
        // finishing or nothing is showing; getActivity() is dereferenced directly, so the fragment
        // must still be attached.
        if (getActivity().isFinishing()) return false;
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
            hud = null;
            return true;
        }
        return false;
    }

    /**
     * Show loading
     */
    private void showLoading(CharSequence msg) {
        if (getActivity().isFinishing()) return;
        // Reuses an overlay that is already showing and only changes its message, so repeated
        // calls never stack overlays.
        if (hud != null && hud.isShowing()) {
            hud.setMessage(msg);
            return;
        }
        hud = JnProgressHUD.show(getActivity() != null ? getActivity() : getContext(), msg);
    }

    /*
     * 上传图片
     */
    public void onUpDataClick(String path, final ImageView iv, final int req) {
        // Sends the file at path as the "img" part of a multipart request with a generic binary
        // type. On success it records the returned id for the slot given by req and loads the
        // hosted image into iv. OkHttp reads the file's bytes only when the request body is
        // written, not here.
        File dowFile = new File(path);
        showLoading();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), dowFile);
        MultipartBody.Part upDataImage = MultipartBody.Part.createFormData("img", dowFile.getName(), requestBody);
        // Replacing the reference means onDestroyView can cancel only this newest upload.
        upLoadCall = Network.create(UploadFile.class).upLoadFile(upDataImage);
        upLoadCall.enqueue(new Network.MyCallback<UploadBean>() {
            @Override
            public void onSuccess(UploadBean result) {
                hideLoading();
                // A non-zero err is a rejection and its desc is shown as a toast. If err is 0 and
                // the id is empty, nothing happens: the slot stays unchanged and the overlay is
                // already hidden.
                if (result.getErr() != 0) {
                    showToast(result.getDesc());
                } else if (!TextUtils.isEmpty(result.getId())) {
                    // The display URI is built from the returned id, so the slot shows the hosted
                    // copy rather than the local file.
                    Uri imageUri = Uri.parse("http://file.photo-host.example/image/getImage?imageId=" + result.getId());
                    // Closes the preview dialog if the upload was a re-pick started from it, so
                    // the updated slot is visible.
                    if (dialogFragment != null) {
                        if (dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing())
                            dialogFragment.dismiss();
                    }
                    // req decides which id field, camera hint and listener method are updated. For
                    // example, a front upload that returns id "42" sets frontId to "42", hides
                    // camera1 and calls upDataFrontSuccess("42").
                    switch (req) {
                        case Constants.REQUEST.ID_PHOTO_FRONT:
                            camera1.setVisibility(View.GONE);
                            frontId = result.getId();
                            loadImage(imageUri, iv, R.mipmap.bg_pic_1);
                            if (phoneUpdataListener != null)
                                phoneUpdataListener.upDataFrontSuccess(result.getId());
                            break;
                        case Constants.REQUEST.ID_PHOTO_BACK:
                            loadImage(imageUri, iv, R.mipmap.bg_pic_2);
                            camera2.setVisibility(View.GONE);
                            backId = result.getId();
                            if (phoneUpdataListener != null)
                                phoneUpdataListener.upDataBackSuccess(result.getId());
                            break;
                        case Constants.REQUEST.ID_PHOTO_PERSON:
                            loadImage(imageUri, iv, R.mipmap.bg_pic_3);
                            camera3.setVisibility(View.GONE);
                            personId = result.getId();
                            if (phoneUpdataListener != null)
                                phoneUpdataListener.upDataPersonSuccess(result.getId());
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                // Hides the overlay before showing the failure message.
                hideLoading();
                showToast(message);
            }
        });
    }

    private void loadImage(String thumbPath, ImageView iv) {
        Picasso.with(getActivity())
                .load(new File(thumbPath))
                .placeholder(R.drawable.default_error)
                .tag(MultiImageSelectorFragment.class.getName())
                .into(iv);
    }


    /**
     * fit() resizes the image to the measured bounds of the ImageView and waits for layout if
     * needed. The slot placeholder is shown until the download finishes.
     */
    private void loadImage(Uri imageUri, final ImageView iv, int resId) {
        Picasso.with(App.mInstance)
                .load(imageUri)
                .placeholder(resId)
                .fit()
                .into(iv);
    }

    /**
     * Handles the storage permission request result (Android 6.0+).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of grantResults is checked, which is the result for
        // READ_EXTERNAL_STORAGE, the first permission requested.
        switch (requestCode) {
            case REQUEST_PERMISSION_READ_EXTERNAL:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//granted
                    Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
                    // pendingReq was set just before the permission request, so the picker result
                    // returns under the request code of the slot that asked.
                    getActivity().startActivityForResult(intent, pendingReq);
                } else {//deny
                    showToast("同意权限才可上传照片");
                }
                break;
        }
    }

    /**
     * Opens the single image picker, asking for storage permissions first on Android 6.0+.
     *
     * @param req request code passed to the picker
     */
    private void goToMultiImageSelector(int req) {
        // On Android 6.0 and later the picker opens directly only when both storage permissions
        // are already granted. Otherwise the slot code is kept in pendingReq and
        // onRequestPermissionsResult opens the picker once permission is granted. Older versions
        // grant permissions at install time, so the picker opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasReadPermission = getActivity().checkSelfPermission(READ_EXTERNAL_STORAGE);
            int hasWritePermission = getActivity().checkSelfPermission(WRITE_EXTERNAL_STORAGE);
            if (hasReadPermission == PackageManager.PERMISSION_GRANTED && hasWritePermission == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
                // The picker allows the camera and a single selection; its result comes back with
                // req as the request code, which onActivityResult switches on.
                getActivity().startActivityForResult(intent, req);
            } else {
                // A single request code is used for every permission request, so the slot has to
                // be remembered here before asking.
                pendingReq = req;
                requestPermissions(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                        REQUEST_PERMISSION_READ_EXTERNAL);
            }
        } else {
            Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
            intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
            getActivity().startActivityForResult(intent, req);
        }
    }

    /**
     * Shows a short toast.
     *
     * @param message text to show
     */
    private void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

}
