package com.renletro.reader.pos;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.yifengcom.yfpos.service.IService;

/** YifengPosReader's connection to the Yifeng POS service: hands the reader its IService once bound. */
public class Myconn implements ServiceConnection {

    private final YifengPosReader reader;

    public Myconn(YifengPosReader reader) {
        this.reader = reader;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        reader.iService = IService.Stub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        reader.iService = null;
    }
}
