package com.soltalor.bld.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wonderkiln.camerakit.CameraListener;
import com.wonderkiln.camerakit.CameraView;

/**
 * The shutter bar under a CameraView: its button takes a picture with the CameraView of the same
 * screen and hands it to the listener.
 */
public class CameraControls extends LinearLayout {
    private CameraListener listener;

    public CameraControls(Context context) {
        this(context, null);
    }

    public CameraControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        Button capture = new Button(context);
        capture.setText("拍照");
        addView(capture);
        capture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraView camera = findCamera(getRootView());
                if (camera != null) {
                    camera.setCameraListener(listener);
                    camera.captureImage();
                }
            }
        });
    }

    public void setListener(CameraListener listener) {
        this.listener = listener;
    }

    private static CameraView findCamera(View view) {
        if (view instanceof CameraView) {
            return (CameraView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CameraView found = findCamera(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
