/*
 * Records the screen to an MP4 file while a bound client drives it through RecordBinder. The
 * client sets a MediaProjection, may set size and dpi, then calls startRecord and later
 * stopRecord. Starting prepares the MediaRecorder, mirrors the screen onto the recorder's input
 * surface through a virtual display, and starts encoding. Stopping undoes these steps and returns
 * the file path. The running flag is copied into Global.recordRunning on every change, and when
 * the duration limit fires the service stops itself and opens BugRecordActivity with the path and
 * stored description.
 */
package com.ct.xb.bugrecord;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.IBinder;

import com.ct.xb.common.other.Log;
import com.ct.xb.constants.Global;

import java.io.File;
import java.io.IOException;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class RecordService extends Service implements MediaRecorder.OnInfoListener{

    private MediaProjection mediaProjection;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;

    private boolean running;                                    //是否正在录制
    private int width = 480;                                   //录制宽度
    private int height = 720;                                  //录制高度
    private int dpi;                                            //设备dpi
    private String outputFile;                                  //视频录制完成的路径
    private String  description;                                //缺陷描述
    private HandlerThread serviceThread;
    private int check = 100;

    public int getCheck() {
        return check;
    }

    public String getOutputFile() {
        return outputFile;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A local binder that hands out this service instance, so the client calls its methods
        // directly.
        return new RecordBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("开启了服务");
        // Background thread started here and quit in onDestroy.
        serviceThread = new HandlerThread("service_thread",
                android.os.Process.THREAD_PRIORITY_BACKGROUND);
        serviceThread.start();

        running = false;
        Global.recordRunning = running;
        mediaRecorder = new MediaRecorder();
        // Registers this service for the max-duration event that onInfo handles.
        mediaRecorder.setOnInfoListener(this);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after the process is killed.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Ends any recording before the recorder is released; stopRecord returns at once when
        // nothing is running.
        stopRecord();
        mediaRecorder.release();
        serviceThread.quit();
        Log.i("关闭了服务");
        super.onDestroy();
    }

    public void setMediaProject(MediaProjection project) {
        this.mediaProjection = project;
    }

    /**
     * @return 是否正在录制
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * 设置录屏参数
     */
    public void setConfig(int width, int height, int dpi) {
        // Takes effect on the next startRecord. dpi stays 0 unless set here; width and height
        // default to 480 x 720.
        this.width = width;
        this.height = height;
        this.dpi = dpi;
    }

    /**
     *   开始录制
     */
    public boolean startRecord() {
        // Refuses without a projection or while a recording is active, and leaves running
        // unchanged.
        if (mediaProjection == null || running) {
            return false;
        }
        initRecorder();
        // initRecorder clears outputFile and has already reset the recorder when the folder is
        // unavailable or prepare fails.
        if (outputFile == null) {
            return false;
        }
        // Runs after prepare, because the recorder's input surface that the virtual display draws
        // into is only available once the recorder is prepared.
        createVirtualDisplay();
        mediaRecorder.start();
        running = true;
        Global.recordRunning = running;
        return true;
    }

    /**
     *  停止录制
     */
    public String stopRecord() {
        // Returns an empty string, not null, when nothing is recording.
        if (!running) {
            return "";
        }
        // The flag is cleared first, so the service counts as idle even if stop throws.
        running = false;
        Global.recordRunning = running;
        try {
            // An IllegalStateException here is printed and teardown continues. The reset
            // afterwards returns the recorder to its initial state for the next initRecorder.
            mediaRecorder.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mediaRecorder.reset();
        virtualDisplay.release();
        mediaProjection.stop();
        return outputFile;
    }

    private void createVirtualDisplay() {
        // Mirrors the screen at width x height and dpi into the recorder surface; with the
        // defaults that is a 480 x 720 display.
        virtualDisplay = mediaProjection.createVirtualDisplay("MainScreen", width, height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mediaRecorder.getSurface(), null, null);
    }

    /**
     *  初始化录屏参数
     */
    private void initRecorder() {
        // MediaRecorder needs the source and output format before the file, size and encoder
        // settings, and all of these before prepare.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        // 设置在录制过程中产生输出文件的格式
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        String saveDirectory = getsaveDirectory();
        if (saveDirectory == null) {
            outputFile = null;
            mediaRecorder.reset();
            return;
        }
        // saveDirectory ends with a slash, so this gives <external storage>/ScreenRecord/<current
        // millis>.mp4.
        outputFile = saveDirectory + System.currentTimeMillis() + ".mp4";
        mediaRecorder.setOutputFile(outputFile);
        mediaRecorder.setVideoSize(width, height);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // 设置录制的视频编码比特率，码率
        mediaRecorder.setVideoEncodingBitRate(5242880);
        // 设置要捕获的视频帧速率
        mediaRecorder.setVideoFrameRate(12);
        // 录制时长上限 5 分钟
        mediaRecorder.setMaxDuration(300000);

        // Prepared last, after the 5242880 bit/s rate (5 x 1024 x 1024), 12 fps and the 300000 ms
        // limit. On IOException, outputFile is cleared so startRecord returns false.
        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            outputFile = null;
            mediaRecorder.reset();
        }
    }

    public String getsaveDirectory() {
        // Returns null when external storage is not mounted or the folder cannot be created;
        // otherwise it returns the folder path with a trailing slash.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //录制文件保存路径
            String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ScreenRecord/";

            File file = new File(rootDir);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    return null;
                }
            }
            return rootDir;
        } else {
            return null;
        }
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        Log.i(what + "------" + extra);
        // Other info codes are only logged.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            String outputFilepath = stopRecord();
            Intent intent = new Intent(RecordService.this, BugRecordActivity.class);
            intent.putExtra("outputFilepath", outputFilepath);
            intent.putExtra("description", description);
            intent.putExtra("fivemin", "已录制满5min,不可以再录制");
            // NEW_TASK is required to start an activity from a Service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }


    public class RecordBinder extends Binder {
        public RecordService getRecordService() {
            return RecordService.this;
        }
    }

    /**
     * Carried into the BugRecordActivity intent when the duration limit ends a recording.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setCheck(int check) {
        this.check = check;
    }
}
