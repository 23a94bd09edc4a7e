/*
 * Runs a two-sided ID card capture screen that leads into a face liveness check and a final
 * upload. A transaction id is fetched first and attached to every later upload, and the shutter
 * refuses to fire until it exists. Each shot is written to a per-side JPEG in the external cache,
 * then shrunk and re-encoded on a worker thread. It is then posted as Base64 JSON. The front
 * upload chains into the back upload when a back image is already on disk, and a passed back
 * upload starts liveness once the front has also passed. The idcardtype field decides which side
 * the next shot belongs to, which mask is shown and which file is written, while the two response
 * fields record whether each side has passed.
 */
package elsato.zbkj.com.newxbsdk2.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gzt.faceid5sdk.DetectionAuthentic;
import com.gzt.faceid5sdk.listener.ResultListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.oliveapp.libimagecapture.datatype.DetectedRect;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import elsato.zbkj.com.newxbsdk2.R;
import elsato.zbkj.com.newxbsdk2.base.XBSDKBaseActivity;
import elsato.zbkj.com.newxbsdk2.network.base.OkBaseRequest;
import elsato.zbkj.com.newxbsdk2.network.base.OkBaseResponse;
import elsato.zbkj.com.newxbsdk2.network.base.OkStringCallBack;
import elsato.zbkj.com.newxbsdk2.network.request.NXBUpPicRequest;
import elsato.zbkj.com.newxbsdk2.network.response.NXBGetLiuSuiResponse;
import elsato.zbkj.com.newxbsdk2.network.response.NXBuploadPicResponse;
import elsato.zbkj.com.newxbsdk2.recordvideolibrary.view.NXBRotateTextView;
import elsato.zbkj.com.newxbsdk2.sdkutils.NXBSDKUtil;
import elsato.zbkj.com.newxbsdk2.utils.NRSPermissionUtils;
import elsato.zbkj.com.newxbsdk2.utils.NRSUtil;
import elsato.zbkj.com.newxbsdk2.utils.NXBBitmapUtils;
import elsato.zbkj.com.newxbsdk2.utils.NXBLog;

public class NXBTakePhotoActivity extends XBSDKBaseActivity implements SurfaceHolder.Callback, View.OnClickListener, ResultListener {

    private SurfaceView surfaceview;
    private Camera mCamera;
    private SurfaceHolder mSurfaceHolder;
    private boolean isOpenCamera = true;
    private NXBRotateTextView btnBack;
    private ImageView ivPoint;
    private ImageView ivPhoto;
    /**
     * Written on the UI thread and inside the picture worker thread; "1" and "3" both resolve to
     * front.jpg and the portrait mask, "2" to back.jpg and the emblem mask.
     */
    private String idcardtype = "1"; //1正面 2反面 3正面重拍
    private RelativeLayout takepiclayout;
    private RelativeLayout resultlayout;
    private ImageView nxbrightbutton;
    private ImageView nrs_backcard_reupload;
    private Button nxb_facebutton;
    private ImageView nrs_frontcard_reupload;
    private RelativeLayout frontresult;
    private ImageView nrsFrontcard;
    private TextView nrsFrontshuiyin;
    private RelativeLayout backresult;
    private TextView nrsFronterrorText;
    private ImageView nrsBackcard;
    private TextView nrsBackshuiyin;
    private NXBRotateTextView btnCancel;
    private File tempFile;
    /**
     * Latest back-side reply; reset to null when a back upload starts, so null means no back reply
     * has arrived for the current attempt.
     */
    private OkBaseResponse<NXBuploadPicResponse> backresponse;
    /**
     * Latest front-side reply, reset to null when a front upload starts; success(frontresponse)
     * gates both the back upload and the start of liveness.
     */
    private OkBaseResponse<NXBuploadPicResponse> frontresponse;
    private String FAIL = "fail";
    /**
     * Server picture ids for the two sides; they keep the initial "1" until the matching upload
     * passes and are sent as picId1 and picId2 with the face image.
     */
    private String frontPicId = "1";
    private String backPicId = "1";
    /**
     * Transaction id from requestLiuShui; sent as transactionId in all three uploads and passed on
     * to NXBFaceProcessActivity.
     */
    private String liushui;
    /**
     * idCard and name come from the launching intent and are only sent with the transaction id
     * request.
     */
    private String idCard;
    private String name;
    private DetectionAuthentic authentic;

    private int orientation;
    private int degrees;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orientation = this.getResources().getConfiguration().orientation;
        setContentView(R.layout.activity_portrait_photo);
        setTitle("上传身份证", 8, 0);
        resultlayout = (RelativeLayout) findViewById(R.id.resultlayout);
        //界面结果展示的相关控件
        nxbrightbutton = (ImageView) findViewById(R.id.nxbrightbutton);
        nrs_backcard_reupload = (ImageView) findViewById(R.id.nrs_backcard_reupload);
        nxb_facebutton = (Button) findViewById(R.id.nxb_facebutton);
        nrs_frontcard_reupload = (ImageView) findViewById(R.id.nrs_frontcard_reupload);
        frontresult = (RelativeLayout) findViewById(R.id.frontresult);
        nrsFrontcard = (ImageView) findViewById(R.id.nrs_frontcard);
        nrsFrontshuiyin = (TextView) findViewById(R.id.nrs_frontshuiyin);
        backresult = (RelativeLayout) findViewById(R.id.backresult);
        nrsBackcard = (ImageView) findViewById(R.id.nrs_backcard);
        nrsBackshuiyin = (TextView) findViewById(R.id.nrs_backshuiyin);
        nrsFronterrorText = (TextView) findViewById(R.id.nrs_fronterror_text);

        takepiclayout = (RelativeLayout) findViewById(R.id.takepiclayout);
        // Starts on the capture view; the result view replaces it after the last shot of a
        // sequence.
        takepiclayout.setVisibility(View.VISIBLE);
        resultlayout.setVisibility(View.GONE);
        surfaceview = (SurfaceView) findViewById(R.id.surfaceview);
        btnBack = (NXBRotateTextView) findViewById(R.id.btn_back);
        ivPoint = (ImageView) findViewById(R.id.iv_point);
        ivPhoto = (ImageView) findViewById(R.id.iv_photo);
        btnCancel = (NXBRotateTextView) findViewById(R.id.nrs_cancelbutton);
        // Replaces the default "1", so the caller decides which side is shot first.
        idcardtype = getIntent().getStringExtra("idcardtype");

        mSurfaceHolder = surfaceview.getHolder();
        mSurfaceHolder.setKeepScreenOn(true);
        // Registering this activity as callback lets surfaceCreated bind the preview once the
        // surface exists, even if onResume opened the camera earlier.
        mSurfaceHolder.addCallback(this);
        // Ignored on newer platform versions; older ones needed it for a camera preview surface.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Clears images left from an earlier session. Types "1" and "3" map to the same front.jpg,
        // so the third delete hits an already removed file. Without this, the front upload's
        // success path could find a stale back.jpg and upload it.
        File idcardFile1 = getIdcardFile(this, "1");
        File idcardFile2 = getIdcardFile(this, "2");
        File idcardFile3 = getIdcardFile(this, "3");
        if (idcardFile1 != null) {
            idcardFile1.delete();
        }
        if (idcardFile2 != null) {
            idcardFile2.delete();
        }
        if (idcardFile3 != null) {
            idcardFile3.delete();
        }
        btnBack.setOnClickListener(this);
        ivPhoto.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        nrs_frontcard_reupload.setOnClickListener(this);
        nrs_backcard_reupload.setOnClickListener(this);
        nxb_facebutton.setOnClickListener(this);
        // Shows the outline mask for the starting side.
        setPicBack(idcardtype);

        idCard = getIntent().getStringExtra("idCard");
        name = getIntent().getStringExtra("name");
        // Fetched immediately because the shutter is blocked until the transaction id arrives.
        requestLiuShui();
    }

    /**
     * 获取相机
     *
     * @return
     */
    private Camera getCamera() {
        // Opens camera id 0 and returns null instead of throwing when it cannot be opened, so
        // every caller checks for null before configuring it.
        Camera camera = null;
        try {
            camera = Camera.open(0);
        } catch (Exception e) {
            camera = null;
        }
        return camera;
    }

    /**
     * 调节相机的参数
     */
    private void initParameters() {
        // Requires mCamera to be open; sets the display orientation, JPEG output, continuous focus
        // and a mid-list picture size.
        Camera.Parameters parameters = mCamera.getParameters();
        setRotation(mCamera, parameters, 0);
        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
        // Takes the middle entry of the supported sizes in the order the device reports them, e.g.
        // 9 sizes give index 4 and a single size gives index 0.
        int index = supportedPictureSizes.size() / 2;
        Camera.Size size = supportedPictureSizes.get(index);
        parameters.setPictureSize(size.width, size.height);
        mCamera.setParameters(parameters);
    }

    /**
     * 释放相机
     */
    private void releaseCamera() {
        // The null check makes the repeated calls from onPause, surfaceDestroyed and onDestroy
        // harmless; nulling the field is what makes onResume and the retake paths open the camera
        // again.
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onResume() {
        //初始化相机
        super.onResume();
        // Opens only when no camera is held, which is the case after onPause or surfaceDestroyed
        // released and nulled it.
        if (mCamera == null) {
            mCamera = getCamera();
            if (mCamera != null) {
                initParameters();
                setStartPreview(mCamera,mSurfaceHolder);
            }
        }
    }

    @Override
    protected void onPause() {
        //释放相机
        super.onPause();
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
    }

    /**
     * Receives the JPEG bytes from takePicture in capture.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {
            // File writing runs off the UI thread, and every view change is posted back with
            // runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Writes the raw shot and starts compression and upload for the current side.
                    // getimg receives the side as a parameter, so switching idcardtype below does
                    // not change that upload.
                    saveBitmap(data);
                    // After a front shot the preview is restarted, because takePicture stops it,
                    // and the next shot becomes the back.
                    if (TextUtils.equals(idcardtype,"1")){//拍摄正面,自动拍摄反面
                        if (mCamera==null){
                            mCamera=getCamera();
                        }
                        if (mCamera!=null){
                            initParameters();
                            setStartPreview(mCamera,mSurfaceHolder);
                        }
                        idcardtype = "2";
                        NXBTakePhotoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setPicBack("2");
                            }
                        });
                    }else {
                        // A back shot or a front retake ends capturing and shows the result view.
                        NXBTakePhotoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                resultlayout.setVisibility(View.VISIBLE);
                                takepiclayout.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }).start();
        }
    };

    /**
     * 开始预览
     *
     */
    private void setStartPreview(Camera camera, SurfaceHolder holder) {
        // Binding the holder must precede startPreview; an IOException from binding is only logged
        // and the preview stays off.
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera != null) {
            // Covers the case where onResume opened the camera before the surface existed.
            setStartPreview(mCamera, holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera != null) {
            // Stopping first lets the restarted preview use the changed surface.
            mCamera.stopPreview();
            setStartPreview(mCamera, holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is reopened by onResume or by the retake buttons, which check for null.
        releaseCamera();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_back) {


        } else if (i == R.id.iv_photo) {
            // Every upload needs the transaction id, so the shutter fetches it again instead of
            // shooting.
            if (TextUtils.isEmpty(liushui)){
                requestLiuShui();
                showToast("请求流水号中,请稍后....");
                return;
            }
            capture();

        } else if(i == R.id.nrs_cancelbutton){
            finish();
        } else if(i == R.id.nrs_frontcard_reupload){
            // Front retake: type "3" shows the portrait mask and writes front.jpg, and after the
            // shot the picture callback goes straight to the result view instead of moving on to
            // the back.
            idcardtype="3";
            // The camera may have been released when the surface was destroyed; the preview is
            // restarted either way because the last takePicture stopped it.
            if (mCamera==null){
                mCamera=getCamera();
            }
            if (mCamera!=null){
                initParameters();
                setStartPreview(mCamera,mSurfaceHolder);
            }
            setPicBack(idcardtype);

            resultlayout.setVisibility(View.GONE);
            takepiclayout.setVisibility(View.VISIBLE);

        }else if(i == R.id.nrs_backcard_reupload){
            // Back retake; the new back image is uploaded only if the front has already passed.
            idcardtype="2";
            if (mCamera==null){
                mCamera=getCamera();
            }
            if (mCamera!=null){
                initParameters();
                setStartPreview(mCamera,mSurfaceHolder);
            }
            setPicBack(idcardtype);
            resultlayout.setVisibility(View.GONE);
            takepiclayout.setVisibility(View.VISIBLE);


        }else if(i == R.id.nxb_facebutton){//去活体处理页面
            startface();
        }
    }

    /**
     * Writes the raw JPEG for the current idcardtype into NRSSDK under the external cache and
     * hands the same path to getimg. Exceptions are only logged, so a failed write starts no
     * upload.
     */
    public void saveBitmap(final byte[] data) {
        try {
            File externalCacheDir = getExternalCacheDir();
            File scoutPic = new File(externalCacheDir + File.separator + "NRSSDK/");
            if (!scoutPic.exists()) {
                scoutPic.mkdirs();
            }
            // Copied for the log line below.
            String s = idcardtype;
            if (TextUtils.equals("1",idcardtype)){
                tempFile=new File(scoutPic.getPath()+File.separator+"front.jpg");
            }else if(TextUtils.equals("2",idcardtype)){
                tempFile=new File(scoutPic.getPath()+File.separator+"back.jpg");
            }else  if (TextUtils.equals("3",idcardtype)){//失败重拍,默认正面
                tempFile=new File(scoutPic.getPath()+File.separator+"front.jpg");
            }
            NXBLog.i("idcardtype"+s);
            NXBLog.i("路径是:"+tempFile.getAbsolutePath());
            if (tempFile != null) {
                FileOutputStream outputStream = new FileOutputStream(tempFile);
                try {
                    outputStream.write(data);
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }
                // Resolves to the same path as tempFile, because getIdcardFile maps the side types
                // the same way.
                File fileimg = getIdcardFile(this, idcardtype);
                if (fileimg!=null){
                    getimg(fileimg.getAbsolutePath(), idcardtype);
                }else {
                    getimg(null, idcardtype);
                }
            } else {
                showToast("拍摄失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  压缩后上传
     * @param file
     * @param type
     */
    private void getimg(String file, final String type) {
        // An empty path stops here with a toast and closes any loading dialog.
        if (TextUtils.isEmpty(file)) {//如果选择的图片为空
            showToast("选择的图片为空");
            closeDialog();
            return;
        }
        // Compression reports from its own thread, so both callbacks post their work to the UI
        // thread.
        compressBmpToFile(type,this,file, new NRSUtil.OnBtimapComplet() {
            @Override
            public void Faile(final String msg) {
                NXBTakePhotoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("" + msg);
                        closeDialog();
                    }
                });
            }
            @Override
            public void Success(final File file) {
                NXBTakePhotoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Front and front retake go to the front upload, whose success may chain
                        // the back upload.
                        if (TextUtils.equals("1",type) || TextUtils.equals("3",type)) {
                            upLoadFrontIdCard(file);
                        }else if (TextUtils.equals("2",type)) {
                            //加载反面
                            Picasso.with(NXBTakePhotoActivity.this).invalidate(file);
                            Picasso.with(NXBTakePhotoActivity.this).load(file).into(nrsBackcard);
                            //反面识别只有在正面识别成功后调用
                            if (success(frontresponse)) {
                                upLoadBackIdCard(file);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 压缩
     * @param filename
     */
    public static void compressBmpToFile(final String type, final Context context, final String filename, final NRSUtil.OnBtimapComplet onBtimapComplet) {
        // Runs on a new thread: reads the EXIF rotation, rejects small files, decodes a
        // downsampled bitmap and rotates it upright. It then re-encodes as JPEG within a size
        // limit, overwrites the side's file and reports through the callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(filename);
                ExifInterface exifInterface = null;
                int degree = 0;
                try {
                    exifInterface = new ExifInterface(file.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (exifInterface != null) {
                    // Maps the EXIF orientation tag to a rotation angle; a missing tag or any
                    // other value, such as normal or mirrored, leaves degree at 0.
                    int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, NOT_FOUND);
                    if (orientation != NOT_FOUND) {
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                degree = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                degree = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                degree = 270;
                                break;
                        }
                    }
                }
                NXBLog.i("压缩 --刚开始--file的大小是" + file.length());
                NXBLog.i("压缩 --刚开始--file的路径是" + filename);
                // Whole kilobytes by integer division, e.g. 51,199 bytes gives 49 and is rejected,
                // while 51,200 gives 50 and passes.
                long size = file.length() / 1024;
                if (size < 50) {
                    onBtimapComplet.Faile("请拍摄大于50KB的照片进行上传");
                    return;
                }
                // Decoded with 800 by 800 as the requested bounds before rotation and re-encoding.
                Bitmap bitmap = NRSUtil.decodeSampledBitmapFromResource(filename, 800, 800);
                NXBLog.i("压缩 旋转角度" + degree);
                // The pixels themselves are rotated because Bitmap.compress writes no EXIF tag, so
                // the orientation would otherwise be lost.
                if (degree != 0) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    final Matrix matrix = new Matrix();
                    matrix.preRotate(degree);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Starts at quality 90 and steps down by 10 while the output is over 350 whole
                // kilobytes. After encoding at 10 the loop stops, so at most nine encodings run
                // (90, 80, ..., 10), and a result that is still large is kept.
                int size1 = 90;
                bitmap.compress(Bitmap.CompressFormat.JPEG, size1, byteArrayOutputStream);
                NXBLog.i("压缩开始" + byteArrayOutputStream.size());
                while (byteArrayOutputStream.size() / 1024 > 350) {
                    NXBLog.i("压缩" + byteArrayOutputStream.size());
                    byteArrayOutputStream.reset();
                    size1 -= 10;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, size1, byteArrayOutputStream);
                    if (size1 < 15) {
                        break;
                    }
                }
                // Overwrites the side's file with the compressed bytes; the original has already
                // been decoded, so the same path can be reused.
                final File temp = saveByte(context, byteArrayOutputStream,type);
                NXBLog.i("压缩图片完成之后的大小是:" + temp.length());
                // saveByte only logs write errors, so comparing lengths is what turns a failed or
                // partial write into a failure callback.
                if (temp.length() != byteArrayOutputStream.size()) {
                    onBtimapComplet.Faile("拍摄失败");
                    return;
                }
                onBtimapComplet.Success(temp);

            }
        }).start();

    }

    /**
     * Writes the buffer to the side's front.jpg or back.jpg, deleting a non-empty existing file
     * first. It returns the file object even when writing threw.
     */
    public static File saveByte(Context context, ByteArrayOutputStream data,String type) {
        File getFile = getIdcardFile(context,type);
        if (getFile.length() > 0) {
            getFile.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(getFile);
            try {
                fos.write(data.toByteArray());
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getFile;
    }

    /**
     * Maps a side type to its file without creating the file. "1" and "3" give front.jpg, and any
     * other value, including null, gives back.jpg. The NRSSDK folder is created as a side effect,
     * and null is returned only if building the path throws.
     */
    public static File getIdcardFile(Context context,String type) {
        try {
            File storageDir = context.getExternalCacheDir();
            String path = storageDir + File.separator + "NRSSDK/";
            File rootDir = new File(path);
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
            String fileName;
            if (TextUtils.equals("1",type) || TextUtils.equals("3",type)){//正面
                fileName = rootDir.getPath() + File.separator + "front.jpg";
            }else {//反面  "2"
                fileName = rootDir.getPath() + File.separator + "back.jpg";
            }
            File getFile = new File(fileName);
            return getFile;
        } catch (Exception E) {
            E.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes and shows the compressed back image, then posts it as Base64 JSON with the
     * transaction id. On a passed reply it stores backPicId and, if the front has also passed,
     * shows the face button and starts liveness.
     */
    public void upLoadBackIdCard(File filepath) {
        if (filepath == null) {//如果选择的图片为空
            showToast("选择的图片为空");
            return;
        }
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        // inPurgeable and inInputShareable are ignored on newer platform versions.
        options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options2.inPurgeable = true;
        options2.inInputShareable = true;
        options2.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filepath.getAbsolutePath(), options2);

        Picasso.with(this).invalidate(filepath);
        Picasso.with(this).load(filepath).into(nrsBackcard);

        NXBLog.i("压缩上传的图片大小是" + filepath.length());
        NXBUpPicRequest request2 = new NXBUpPicRequest();
        request2.cardPhone = (NXBSDKUtil.CardPhone);
        request2.mainPhone = NXBSDKUtil.MainPhone;
        request2.cityCode = NXBSDKUtil.CITYCODE;
        request2.orderId = NXBSDKUtil.ORDERID;
        request2.picType = "30010004";
        request2.transactionId = liushui;
        request2.picData = NXBBitmapUtils.bitmapToBase64(bitmap);
        request2.userId = "FSD88888";
        Gson gson = new GsonBuilder().create();
        String tojson = gson.toJson(request2);
        // Timeouts of 200000 ms give connect, read and write 200 seconds each.
        OkGo.<OkBaseResponse<NXBuploadPicResponse>>post(NXBSDKUtil.uploadurl + "?access_token=" + NXBSDKUtil.access_token).upJson(tojson).connTimeOut(200000).readTimeOut(200000).writeTimeOut(200000).execute(
                new OkStringCallBack<OkBaseResponse<NXBuploadPicResponse>>() {
                    @Override
                    public void onAfter(OkBaseResponse<NXBuploadPicResponse> response, Exception e) {
                        super.onAfter(response, e);
                        // This closes the loading dialog for the whole front-then-back chain,
                        // because the front upload's onAfter leaves it open.
                        closeDialog();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The dialog is only shown over the result view; while the capture view is
                        // up, the user can keep shooting.
                        if (takepiclayout.getVisibility()!=View.VISIBLE){
                            showDialog();
                        }
                        // Clearing the old reply makes success(backresponse) false while this
                        // request is in flight.
                        backresponse = null;
                        nrs_backcard_reupload.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (response != null) {//有返回的错误处理
                            nrsFronterrorText.setVisibility(View.VISIBLE);
                            nrsFronterrorText.setText(e.getMessage() + "\n身份证国徽面识别失败,请重新拍摄.");
                        } else {//无返回,按网络错误处理
                            nrsFronterrorText.setVisibility(View.VISIBLE);
                            nrsFronterrorText.setText(NXBSDKUtil.NTEERROR + "\n身份证国徽面识别失败,请重新拍摄.");
                        }
                        nrs_backcard_reupload.setVisibility(View.VISIBLE);
                        // With no front reply yet, the next side stays as it is. Otherwise the
                        // next shot retakes the back if the front passed, or restarts at the
                        // front, which then auto-advances to the back.
                        if (frontresponse == null) {
                            return;
                        }
                        idcardtype = success(frontresponse) ? "2" : "1";
                    }

                    @Override
                    public void onSuccess(OkBaseResponse<NXBuploadPicResponse> response, Call call, Response response1) {
                        backresponse = response;
                        // A reply with a code other than "0" is handled like a network error: the
                        // reason is shown, the retake button returns and the next side is chosen
                        // as in onError.
                        if (success(response)) {
                            //保存图片id,跳转下一个页面时用
                            backPicId = response.dataObject.picId;
                            nrsBackshuiyin.setVisibility(View.VISIBLE);
                            nrsBackshuiyin.setText(response.dataObject.time);
                            // Liveness is only started from here, by a passed back reply with a
                            // passed front reply.
                            if (success(frontresponse)) {
                                nxb_facebutton.setVisibility(View.VISIBLE);
                                nrsFronterrorText.setVisibility(View.GONE);
                                startface();
                            } else {
                                showToast("反面成功,正面失败");
                            }
                        } else {//没有国徽面视为失败,必须拍摄国徽面才能进行

                            nrsFronterrorText.setVisibility(View.VISIBLE);
                            nrsFronterrorText.setText(response.errorDescription + "\n身份证国徽面识别失败,请重新拍摄.");
                            showToast("身份证国徽面识别失败,请重新拍摄.");
                            nrs_backcard_reupload.setVisibility(View.VISIBLE);
                            if (frontresponse == null) {
                                return;
                            }
                            idcardtype = success(frontresponse) ? "2" : "1";
                            return;
                        }
                    }
                }
        );
    }

    /**
     * Decodes and shows the compressed front image and posts it as Base64 JSON with the
     * transaction id. On a passed reply it stores frontPicId and chains the back upload if a back
     * image already exists.
     */
    public void upLoadFrontIdCard(File filepath) {
        if (filepath == null) {//如果选择的图片为空
            showToast("选择的图片为空");
            return;
        }
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options2.inPurgeable = true;
        options2.inInputShareable = true;
        options2.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filepath.getAbsolutePath(), options2);
        Picasso.with(this).invalidate(filepath);
        Picasso.with(this).load(filepath).into(nrsFrontcard);
        NXBLog.i("压缩上传的图片大小是" + filepath.length());
        NXBUpPicRequest request = new NXBUpPicRequest();
        request.cardPhone = (NXBSDKUtil.CardPhone);
        request.mainPhone = NXBSDKUtil.MainPhone;
        request.cityCode = NXBSDKUtil.CITYCODE;
        request.orderId = NXBSDKUtil.ORDERID;
        request.picType = "30010003";
        request.transactionId = liushui;
        request.picData = NXBBitmapUtils.bitmapToBase64(bitmap);
        request.userId = "FSD88888";
        Gson gson = new GsonBuilder().create();
        String tojson = gson.toJson(request);
        OkGo.<OkBaseResponse<NXBuploadPicResponse>>post(NXBSDKUtil.uploadurl + "?access_token=" + NXBSDKUtil.access_token).upJson(tojson).connTimeOut(200000).readTimeOut(200000).writeTimeOut(200000).execute(
                new OkStringCallBack<OkBaseResponse<NXBuploadPicResponse>>() {
                    @Override
                    public void onAfter(OkBaseResponse<NXBuploadPicResponse> response, Exception e) {
                        // Unlike the back upload, this leaves the dialog open so a chained back
                        // upload keeps it up; the failure paths close it themselves.
                        super.onAfter(response, e);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (takepiclayout.getVisibility()!=View.VISIBLE){
                            showDialog();
                        }
                        // Clearing the old reply makes success(frontresponse) false until this
                        // request answers, which holds back any back upload started meanwhile.
                        frontresponse = null;
                        nrs_frontcard_reupload.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (response != null) {//有返回的错误处理
                            nrsFronterrorText.setVisibility(View.VISIBLE);
                            nrsFronterrorText.setText(e.getMessage() + "\n身份证人像面识别失败,请重新拍摄.");
                        } else {//无返回,按网络错误处理
                            nrsFronterrorText.setVisibility(View.VISIBLE);
                            nrsFronterrorText.setText(NXBSDKUtil.NTEERROR + "\n身份证人像面识别失败,请重新拍摄.");
                        }
                        closeDialog();
                        nrs_frontcard_reupload.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(OkBaseResponse<NXBuploadPicResponse> response, Call call, Response response1) {
                        frontresponse = response;
                        if (success(response)) {
                            //保存图片id,跳转下一个页面时用
                            //加载水印
                            nrsFrontshuiyin.setVisibility(View.VISIBLE);
                            frontPicId = response.dataObject.picId;
                            nrsFrontshuiyin.setText(response.dataObject.time);

                            //开始上传背面
                            File idcardFile = getIdcardFile(NXBTakePhotoActivity.this, "2");
                            // Uploads a back image already on disk, e.g. one shot before a front
                            // retake; a missing file has length 0 and is skipped.
                            if (idcardFile != null && idcardFile.length() > 1) {
                                upLoadBackIdCard(idcardFile);
                            }
                        } else {//没有人像面视为失败
                            closeDialog();
                            nrsFronterrorText.setVisibility(View.VISIBLE);
                            nrsFronterrorText.setText(response.errorDescription + "\n身份证人像面识别失败,请重新拍摄.");
                            nrs_frontcard_reupload.setVisibility(View.VISIBLE);
                            File idcardFile = getIdcardFile(NXBTakePhotoActivity.this, "2");
                            // The extra toast appears only when a back image is already on disk.
                            if (idcardFile != null && idcardFile.length() > 1) {
                                showToast("身份证人像面识别失败,请重新拍摄.");
                            }
                            return;
                        }
                    }
                }
        );
    }

    /**
     * A reply passes only when it exists and its code is the string "0"; null, any other code or a
     * null code give false.
     */
    private boolean success(OkBaseResponse response) {
        if (response == null || !TextUtils.equals("0", response.code)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 去调用活体检测控件
     */
    private void startface() {
        // Registers this activity as ResultListener, so the detector reports through
        // onFaceImageCaptured and onSDKUsingFail.
        authentic = DetectionAuthentic.getInstance(NXBTakePhotoActivity.this, this);
        // Requests the location and phone permission groups; the rationale listener always asks
        // again.
        NRSPermissionUtils.permission("android.permission-group.LOCATION", "android.permission-group.PHONE")
                .rationale(new NRSPermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(final NRSPermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        shouldRequest.again(true);
                    }
                })
                .callback(new NRSPermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        try {
                            // Any exception from starting the detector is only logged, and the
                            // screen stays on the result view.
                            authentic.autenticateToCaptureAction(NXBTakePhotoActivity.this, 3, 10000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        // A toast is shown only when at least one permission was denied.
                        if (permissionsDenied.isEmpty() && permissionsDeniedForever.isEmpty()) {
                        } else {//拒绝权限给与提示
                            showToast("面部识别功能需要开启相机权限,请您手动开启");
                        }
                    }

                })
                .request();
    }

    /**
     * 活体检测成功后上传人脸照片
     */
    @Override
    public void onFaceImageCaptured(byte[] resultBuffer) {
        // Flag 0 is Base64.DEFAULT, which wraps the output with line breaks.
        String faceBase64 = Base64.encodeToString(resultBuffer, 0);
        uploadface(faceBase64);
    }

    /**
     * Sends the face image with the transaction id and both side picture ids to the liveness
     * endpoint. Unlike the card uploads, it sets no custom timeouts.
     */
    private void uploadface(String base4) {
        NXBUpPicRequest request3 = new NXBUpPicRequest();
        request3.cardPhone = NXBSDKUtil.CardPhone;
        request3.mainPhone = NXBSDKUtil.MainPhone;
        request3.cityCode = NXBSDKUtil.CITYCODE;
        request3.orderId = NXBSDKUtil.ORDERID;
        request3.picType = "30010005";
        request3.transactionId = liushui;
        request3.userId = "FSD88888";
        request3.picData = base4;
        request3.picId1 = frontPicId;
        request3.picId2 = backPicId;
        Gson gson = new GsonBuilder().create();
        String tojson = gson.toJson(request3);
        OkGo.<OkBaseResponse<NXBuploadPicResponse>>post(NXBSDKUtil.livinguploadurl + "?access_token=" + NXBSDKUtil.access_token).upJson(tojson).execute(
                new OkStringCallBack<OkBaseResponse<NXBuploadPicResponse>>(this) {
                    @Override
                    public void onAfter(OkBaseResponse<NXBuploadPicResponse> response, Exception e) {
                        super.onAfter(response, e);
                        closeDialog();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showDialog();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (response != null) {//错误的返回处理
                            showToast(e.getMessage());
                        } else {
                            showToast(NXBSDKUtil.NTEERROR);
                        }
                    }

                    @Override
                    public void onSuccess(OkBaseResponse<NXBuploadPicResponse> response, Call call, Response response1) {
                        // On code "0", a pageInfo block opens NXBResultActivity with its fields;
                        // otherwise NXBFaceProcessActivity opens with the transaction id. Either
                        // way this screen finishes.
                        if (TextUtils.equals("0", response.code)){
                            if (response.dataObject.pageInfo!=null){
                                Intent intent = new Intent(NXBTakePhotoActivity.this, NXBResultActivity.class);
                                intent.putExtra("buttonFlg", response.dataObject.pageInfo.buttonFlg);
                                intent.putExtra("buttonName", response.dataObject.pageInfo.buttonName);
                                intent.putExtra("mainTitle", response.dataObject.pageInfo.mainTitle);
                                intent.putExtra("subTitle", response.dataObject.pageInfo.subTitle);
                                intent.putExtra("content", response.dataObject.pageInfo.content);
                                intent.putExtra("note", response.dataObject.pageInfo.note);
                                intent.putExtra("picFlg", response.dataObject.pageInfo.picFlg);
                                intent.putExtra("picUrl", response.dataObject.pageInfo.picUrl);
                                startActivity(intent);
                            }else {
                                //没有结果页信息时进入下一步
                                Intent intent = new Intent(NXBTakePhotoActivity.this, NXBFaceProcessActivity.class);
                                intent.putExtra("liushui",liushui);
                                startActivity(intent);
                            }
                            finish();
                        }else {
                            showToast(response.errorDescription);
                        }
                    }
                }
        );
    }

    /**
     * 拍摄完成后设置图标
     * @param type->前后
     */
    private void setPicBack(String type) {
        // Any other value, including null, leaves the current mask unchanged.
        if (TextUtils.equals(type, "1")) {
            ivPoint.setImageResource(R.mipmap.maskportrait);
        } else if (TextUtils.equals(type, "2")) {
            ivPoint.setImageResource(R.mipmap.masknationalemblem);
        }else if (TextUtils.equals(type,"3")) {
            ivPoint.setImageResource(R.mipmap.maskportrait);
        }
    }

    /**
     * 拍摄按钮
     */
    private void capture() {
        // takePicture stops the preview and delivers the JPEG to pictureCallback; any exception,
        // including one from a null camera, is only logged.
        try {
            mCamera.takePicture(null,null,pictureCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty; card shots come from this screen's own camera, not from the detector.
     */
    @Override
    public void onIDCardImageCaptured(byte[] resultBuffer, DetectedRect idCardRectF) {
    }

    @Override
    public void onIDCardAutoCaptured(byte[] resultBuffer) {
    }

    @Override
    public void onSDKUsingFail(String sdkmod, String errormsg) {
        // Shows the module name and the message joined together.
        showToast(sdkmod+errormsg);
    }
    /**
     * Default for the EXIF orientation lookup, meaning the tag is absent.
     */
    private static final int NOT_FOUND = -1;
    /**
     * 设置显示方向 角度
     *
     * @param camera     相机管理类
     * @param parameters 相机参数设置类
     * @param cameraId   相机ID
     */
    private void setRotation(Camera camera, Camera.Parameters parameters, int cameraId) {
        // Converts the display rotation to degrees and combines it with the sensor orientation of
        // the given camera to set the preview's display orientation.
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        // Without a window manager, the display is treated as unrotated.
        int rotation = windowManager != null ? windowManager.getDefaultDisplay().getRotation() : Surface.ROTATION_0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera example: sensor 270 and display 0 give (270+0)%360 = 270, then
            // (360-270)%360 = 90.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else {  // back-facing
            // Back camera example: sensor 90 and display 90 give (90-90+360)%360 = 0; sensor 90
            // and display 0 give 90.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
        // The JPEG rotation parameter is set to 0; compressBmpToFile rotates by any EXIF
        // orientation tag it finds in the saved file.
        parameters.setRotation(0);
    }

    /**
     * Builds a GET request with order and identity fields and stores the returned id in liushui;
     * it runs on create and again from the shutter while liushui is empty.
     */
    private void requestLiuShui() {

        OkBaseRequest baseRequest = new OkBaseRequest();
        baseRequest.urlName=NXBSDKUtil.getidurl;
        baseRequest.put("mainPhone",NXBSDKUtil.MainPhone);
        baseRequest.put("cardPhone",NXBSDKUtil.CardPhone);
        baseRequest.put("orderId",NXBSDKUtil.ORDERID);
        baseRequest.put("cityCode",NXBSDKUtil.CITYCODE);
        baseRequest.put("clientType","2");
        baseRequest.put("phoneNumber",NXBSDKUtil.CardPhone);
        baseRequest.put("idCard",idCard);
        baseRequest.put("name",name);
        OkGo.<OkBaseResponse<NXBGetLiuSuiResponse>>get(baseRequest.geturl()).execute(new OkStringCallBack<OkBaseResponse<NXBGetLiuSuiResponse>>(){

            @Override
            public void onAfter(OkBaseResponse<NXBGetLiuSuiResponse> response, Exception e) {
                super.onAfter(response, e);
                closeDialog();
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                showDialog();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (response != null) {
                    showToast(e.getMessage());
                } else {
                    showToast(NXBSDKUtil.NTEERROR);
                }
            }

            @Override
            public void onSuccess(OkBaseResponse<NXBGetLiuSuiResponse> response, Call call, Response response1) {
                if (TextUtils.equals("0",response.code)){
                    // Only the first passed reply is kept, so a repeat request cannot replace an
                    // id that uploads may already be using.
                    if (TextUtils.isEmpty(liushui)){
                        liushui=response.dataObject.id;
                    }
                }else {
                    // A non-"0" code leaves liushui empty, so the shutter keeps retrying.
                    showToast(response.errorDescription);
                }
            }
        });
    }
}
