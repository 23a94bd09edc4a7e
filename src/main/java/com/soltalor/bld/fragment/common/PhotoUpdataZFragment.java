/*
 * Lets the user fill a two-column grid of photo slots for an approval form. Tapping an empty slot
 * checks camera and storage permissions and opens a camera that writes a JPEG to the path held in
 * path. Tapping a filled slot shows the stored picture and offers a retake. The tapped index goes
 * into position and is used as the activity request code, so onActivityResult can find the slot's
 * entry in approveBeanList. A returned photo may be cropped with UCrop when a size lookup gives
 * width and height; it is then scaled, rotated if needed and uploaded, and the id is reported
 * through PhotoUpdataCallBack.
 */
package com.soltalor.bld.fragment.common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;
import com.soltalor.bld.activity.z.CameraActivity;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.z.PhotoUpdataRVAdapter;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.UploadBean;
import com.soltalor.bld.bean.z.SizeBean;
import com.soltalor.bld.bean.z.tradeapprove.TradeApproveBean;
import com.soltalor.bld.bean.z.tradeapprove.TradeApproveFlagBean;
import com.soltalor.bld.bl.SizeBl;
import com.soltalor.bld.dialogfragment.z.PicShowDialogFragment;
import com.soltalor.bld.network.Network;
import com.soltalor.bld.network.service.UploadFile;
import com.yalantis.ucrop.UCrop;
import com.raldazo.jnlibs.activity.JnActivity;
import com.raldazo.jnlibs.single.JnRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class PhotoUpdataZFragment extends Fragment  {

    /**
     * Both views are null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.rv_photo_updata)
    RecyclerView rvPhotoUpdata;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    /**
     * Set by refresh; every tap, activity result and upload looks entries up in its LIST by index,
     * so refresh must run before any of them.
     */
    private TradeApproveFlagBean approveBeanList;
    private static final String TAG = "PhotoUpdataZFragment";
    /**
     * Rebuilt with a millisecond timestamp on each camera launch; decoding, cropping and the
     * delete after upload all use whatever value it holds at that moment.
     */
    private String path;
    private Call<UploadBean> upLoadCall;
    /**
     * Index of the last tapped slot, reused as the request code for the camera activity and as the
     * index for the picture dialog.
     */
    private int position;
    private static final int REQUEST_CAMERA = 0x00;
    private PhotoUpdataCallBack callBack;
    private PhotoUpdataRVAdapter photoUpdataRVAdapter;
    /**
     * Empty file handed to the system capture app; onDestroyView deletes it.
     */
    private File file1;
    /**
     * Written on the worker thread in updataPhoto.
     */
    private Bitmap bitmap;
    private String productCode;

    public void setCallBack(PhotoUpdataCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Acts only on request code 0x2e8 and only looks at the first result. The interrupted capture
     * is not resumed, so on a grant the user is asked to tap again; otherwise the user is asked to
     * enable the camera permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0x2e8) {
            boolean permission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            //判断是否已授权
            if (permission) {
                showToast("请点击重新上传");
            } else {
                showToast("请开启应用拍照权限");
            }
        }
    }


    /**
     * Taken from PHOTO_SIZE, or 300 when that is empty; parseInt throws on a non-numeric value.
     */
    private int size;


    /**
     * Receives the slot's SUBMIT_KEY and the server image id after each successful upload.
     */
    public interface PhotoUpdataCallBack {
        void onSuccess(String key, String imgId);
    }

    public TradeApproveFlagBean getApproveBeanList() {
        return approveBeanList;
    }

    /**
     * Stores the slots and the product code, then asks SizeBl for the product's photo size. On
     * success the result is kept in data, and on failure data becomes null; both paths redraw the
     * adapter from LIST. The callbacks use the adapter built in onActivityCreated.
     */
    public void refresh(TradeApproveFlagBean tradeApproveBean, String productCode) {
        this.approveBeanList = tradeApproveBean;
        if(!TextUtils.isEmpty(tradeApproveBean.getPHOTO_SIZE())){
            size=Integer.parseInt(tradeApproveBean.getPHOTO_SIZE());
        }else{
            size=300;
        }
        this.productCode = productCode;
        SizeBl.getPhotoSize(productCode, new JnRequest.BaseCallBack<SizeBean>() {
            @Override
            public void onSuccess(SizeBean data) {
                PhotoUpdataZFragment.this.data = data;
                photoUpdataRVAdapter.refresh(approveBeanList.getLIST());
            }

            @Override
            public void onFailure(String msg) {
                PhotoUpdataZFragment.this.data = null;
                photoUpdataRVAdapter.refresh(approveBeanList.getLIST());
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_photo_updata_z, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Clearing the crop flag means the next camera result for this slot starts again from the size
     * lookup. The slot shows the raw image at once while the bytes are prepared off the main
     * thread.
     */
    private void updataPhoto(final int requestCode, final int sizeW, final int sizeH) {
        approveBeanList.getLIST().get(requestCode).setUcropBack(false);
        llProgress.setVisibility(View.VISIBLE);
        photoUpdataRVAdapter.upDataImg(requestCode, path);
        // Each call gets a new pool; shutdown after submit lets the single task finish and then
        // releases the threads.
        ExecutorService executorService = Executors.newFixedThreadPool(4);
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;//只获取图片的尺寸大小，而不是整个图片内容
                BitmapFactory.decodeFile(path, options);
                float sw, sh;
                // A target side of 0 or less means no size is known, so the defaults of 768 by
                // 1024 apply.
                float w = sizeW > 0 ? sizeW : 768;
                float h = sizeH > 0 ? sizeH : 1024;
                int width = options.outWidth;//得到图片宽
                int height = options.outHeight;//得到图片高
                Matrix m = null;
                options.inJustDecodeBounds = false;
                Log.d("tag", "width : " + width + "height : " + height);
                // Rotates when the target and the photo differ in orientation. For example, a
                // 768x1024 target with a 4000x3000 photo gives sw = 768/3000 = 0.256 and sh =
                // 1024/4000 = 0.256, with the source sides swapped.
                if ((h > w && width > height) || (h < w && width < height)) {


                    m = new Matrix();
                    //设置图片方向
                    m.postRotate(90);
                    sw = w / height;
                    sh = h / width;
                } else {
                    sw = w / width;
                    sh = h / height;
                }


                Log.d("tag", "sw" + sw + "sh" + sh);
                BitmapFactory.Options op = new BitmapFactory.Options();
                // In the example, 1/0.256 ≈ 3.9 truncates to 3, which the decoder rounds down to a
                // power of two, 2. A photo smaller than the target gives a scale above 1 and a
                // value of 0, which the decoder treats as 1.
                op.inSampleSize = (int) (1 / Math.min(sh, sw));
                bitmap = BitmapFactory.decodeFile(path, op);
                if (m != null) {
                    // Rotation comes after decoding because the scale was already worked out
                    // against the swapped sides.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                // Posted back to the view's thread, since the permission request and upLoad's UI
                // updates must run there.
                rvPhotoUpdata.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Only when both read and write storage are denied does it hide
                            // loading, request them and stop; these bytes are then never sent, and
                            // the slot needs a new photo.
                            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                hideLoading();
                                String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                                ActivityCompat.requestPermissions((Activity) getContext(), permission, 0x65);
                                return;
                            }
                        }
                        upLoad(byteArrayOutputStream.toByteArray(), requestCode);
                    }
                });
            }
        });
        executorService.shutdown();
    }

    /**
     * Size from the latest SizeBl lookup, or null after refresh's lookup fails. It decides the
     * crop step and the CameraActivity orientation.
     */
    private SizeBean data;

    /**
     * requestCode is the slot index. A cancelled result clears that slot's crop flag. The first OK
     * result, from the camera, looks up the size: with both sides it sets the flag and starts
     * UCrop under the same request code; without them it uploads at the default size. The second
     * OK result, with the flag set, uploads at data's size. With no product code and no flag,
     * nothing happens.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode != Activity.RESULT_OK) {
            approveBeanList.getLIST().get(requestCode).setUcropBack(false);
            return;
        }
        // Crop source and destination are the same URI, so the cropped image replaces the captured
        // file.
        final Uri imageUri = Uri.fromFile(new File(path));


        if (approveBeanList.getLIST().get(requestCode).isUcropBack()) {
            // data holds the size stored by the lookup that started the crop.
            updataPhoto(requestCode, Integer.parseInt(this.data.getWidth()), Integer.parseInt(this.data.getHeight()));
        } else {
            if (!TextUtils.isEmpty(productCode)) {
                SizeBl.getPhotoSize(productCode, new JnRequest.BaseCallBack<SizeBean>() {
                    @Override
                    public void onSuccess(SizeBean datas) {
                        hideLoading();
                        PhotoUpdataZFragment.this.data = datas;
                        if (!TextUtils.isEmpty(datas.getHeight()) && !TextUtils.isEmpty(datas.getWidth())) {

                            int width = Integer.parseInt(datas.getWidth());
                            int height = Integer.parseInt(datas.getHeight());
                            approveBeanList.getLIST().get(requestCode).setUcropBack(true);
                            UCrop.of(imageUri, imageUri).withAspectRatio(width, height).withMaxResultSize(width, height).start(getContext(), PhotoUpdataZFragment.this, requestCode);
                        } else {
                            updataPhoto(requestCode, 0, 0);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        updataPhoto(requestCode, 0, 0);
                    }
                });
            }
        }


    }

    /**
     * Sends the bytes as part "img", named with the current millisecond time. On success it stores
     * the returned id in the slot, deletes the file at path and reports the slot's SUBMIT_KEY and
     * the id. setCallBack must have been called first, since callBack is called with no null
     * check. On failure it hides progress and shows the error text.
     */
    private void upLoad(byte[] bitmap, final int requestCode) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), bitmap);

        MultipartBody.Part part = MultipartBody.Part.createFormData("img", System.currentTimeMillis() + "", requestBody);
        upLoadCall = Network.create(UploadFile.class).upLoadFile(part);
        upLoadCall.enqueue(new Network.MyCallback<UploadBean>() {
            @Override
            public void onSuccess(UploadBean data) {
                hideLoading();
                llProgress.setVisibility(View.GONE);
                photoUpdataRVAdapter.setImgId(requestCode, data.getId());
                // Uses path as it stands when the answer arrives.
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                callBack.onSuccess(approveBeanList.getLIST().get(requestCode).getSUBMIT_KEY(), data.getId());

            }

            @Override
            public void onFailed(String error) {

                hideLoading();
                llProgress.setVisibility(View.GONE);
                showToast(error);
            }
        });
    }

    /**
     * Routes to whichever of the two activity types hosts the fragment; any other host, or none
     * after detaching, shows nothing.
     */
    private void showToast(String msg) {

        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showToast(msg);
        } else if (getActivity() instanceof JnActivity) {
            ((JnActivity) getActivity()).showToast(msg);
        }
    }

    private void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading();
        } else if (getActivity() instanceof JnActivity) {
            ((JnActivity) getActivity()).hideLoading();
        }
    }

    /**
     * If a rationale is due for any one of camera, write storage or read storage, a dialog's
     * confirm button makes the request. Otherwise all three are requested at once with
     * REQUEST_CAMERA.
     */
    private void requestCameraPermission() {
        //CAMERA 权限是危险权限，在android6.0系统上，需要主动获取该权限
        boolean shouldShowRequestPermission =
                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)
                        || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        {
            if (shouldShowRequestPermission) {//需要先向用户说明权限用途
                new AlertDialog.Builder(rvPhotoUpdata.getContext())
                        .setTitle("开启权限完成拍照")
                        .setMessage("拍照权限已被禁止，请开启权限完成拍照")
                        .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                        REQUEST_CAMERA);
                            }
                        }).show();
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CAMERA);
            }
        }
    }

    /**
     * Each launch makes a new timestamped file in the external cache directory. The
     * PSPT_PERSON_PHOTO_FILE_ID slot opens CameraActivity: it passes 1 when the stored height is
     * at least the width and 0 when it is less, and uses the shorter call form when no size is
     * known. Every other slot uses the system capture intent.
     */
    private void showCameraPreview(final TradeApproveBean approveBean) {
        path = getActivity().getExternalCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpeg";
        //open camera
        if (approveBean.getKEY().equals("PSPT_PERSON_PHOTO_FILE_ID")) {
            if (data == null) {
                CameraActivity.goThis(getContext(), this, productCode, position, path);
            } else {
                if (TextUtils.isEmpty(data.getHeight()) || TextUtils.isEmpty(data.getWidth())) {
                    CameraActivity.goThis(getContext(), this, productCode, position, path);
                    return;
                }
                if (Integer.parseInt(data.getHeight()) >= Integer.parseInt(data.getWidth())) {

                    CameraActivity.goThis(getContext(), this, productCode, 1, position, path);
                } else if (Integer.parseInt(data.getHeight()) < Integer.parseInt(data.getWidth())) {
                    CameraActivity.goThis(getContext(), this, productCode, 0, position, path);

                } else {
                    CameraActivity.goThis(getContext(), this, productCode, 1, position, path);
                }
            }

        } else {
            // The existing file is replaced by an empty one for the capture app to write into; an
            // IOException is only printed, and the launch still goes ahead.
            file1 = new File(path);
            try {
                if (file1.exists()) {
                    file1.delete();
                }
                file1.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Uri uri;
            // From API 24 a file URI may not be passed to another app, so a FileProvider content
            // URI is used.
            if (Build.VERSION.SDK_INT >= 24) {

                uri = FileProvider.getUriForFile(getContext(), getString(R.string.provider_authorities), file1);
            } else {
                uri = Uri.fromFile(file1);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, position);
        }
    }

    /**
     * The camera opens only when all three permissions are granted; otherwise the tap ends with
     * the request, and the user has to tap again.
     */
    private void takePictureAndUpdata(final TradeApproveBean approveBean) {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showCameraPreview(approveBean);
        } else {
            requestCameraPermission();
        }
    }

    /**
     * A slot without a submitted image id goes straight to the camera; one with an id shows its
     * picture first.
     */
    private void toCamera(final TradeApproveBean approveBean, final int index) {
        if (TextUtils.isEmpty(approveBean.getSubmitImageId())) {
            takePictureAndUpdata(approveBean);
        } else {
            showPictureDialog(approveBean, approveBean.getSubmitImageId());
        }
    }

    /**
     * Retake runs the same permission and camera path for this slot, and delete closes the dialog
     * and redraws the whole grid. The host must be an Activity because of the cast to reach its
     * fragment manager.
     */
    private void showPictureDialog(final TradeApproveBean approveBean, final String imgId) {
        final PicShowDialogFragment picShowDialogFragment = PicShowDialogFragment.newInstance(imgId, position);
        picShowDialogFragment.setCallBack(new PicShowDialogFragment.PicDialogCallBack() {
            @Override
            public void onUpdata(int position) {
                takePictureAndUpdata(approveBean);
            }

            @Override
            public void onDelete(int position) {
                picShowDialogFragment.dismiss();
                photoUpdataRVAdapter.notifyDataSetChanged();
            }

        });
        picShowDialogFragment.show(((Activity) getContext()).getFragmentManager(), "pic");

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);
        rvPhotoUpdata.setLayoutManager(gridLayoutManager);
        rvPhotoUpdata.setNestedScrollingEnabled(false);
        rvPhotoUpdata.setHasFixedSize(true);
        photoUpdataRVAdapter = new PhotoUpdataRVAdapter();
        photoUpdataRVAdapter.setListener(new BaseRVAdapter.OnRecyclerViewClickListener<TradeApproveBean>() {

            @Override
            public void onRecyclerViewCLick(TradeApproveBean data, int position) {
                // Stored before toCamera, because the launch and every later result read this
                // index.
                PhotoUpdataZFragment.this.position = position;
                toCamera(data, position);
            }
        });
        rvPhotoUpdata.setAdapter(photoUpdataRVAdapter);

    }

    /**
     * Removes only the file made for the latest system-camera launch; CameraActivity captures are
     * not tracked in file1.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (file1 != null && file1.exists()) {
            file1.delete();
        }
    }


}
