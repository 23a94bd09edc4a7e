/*
 * Lazily created singleton that wraps the remote card interface. Once the base DeviceService
 * supplies a binder, onBinderConnected turns it into an IMagCard, and each public method forwards
 * to it. RemoteExceptions are printed and become null, false or -1 instead of being thrown. Swipe
 * listening goes through a SwipeCallbackRelay, so the caller's SwipeCallback runs on the main
 * thread.
 */
package com.dorroro.magcard;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.deviceerror.BaseDeviceException;
import com.dorroro.deviceerror.ErrorHelper;
import com.dorroro.service.DeviceName;
import com.dorroro.service.DeviceResponse;
import com.dorroro.service.DeviceService;

@DeviceName(serviceName = "centerm_device_magcard", deviceName = "DeviceMagCardService")
public class MagCardService extends DeviceService
{
	private static MagCardService instance;

	private IMagCard magCard;

	/**
	 * Main-looper handler that SwipeCallbackRelay posts callbacks to.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());
	
	public static final int MODE_READ = 1;
	public static final int MODE_WRITE = 2;
	public static final int MODE_ERASE = 3;

	public static MagCardService getInstance(Context context)
	{
		// If construction throws, the error is printed and null is returned, and a later call
		// tries again.
		if (instance == null) {
			try {
				instance = new MagCardService(context);
			} catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
			}
		}
		return instance;
	}

	private MagCardService(Context context) throws Exception 
	{
		super(context);
	} 

	@Override
	protected void onBinderConnected(IBinder binder) 
	{
		// Gives the local object itself when the binder lives in this process, otherwise a
		// MagCardProxy.
		this.magCard = MagCardStub.asInterface(binder);
	}

	/**
	 * 读取磁卡数据
	 * @param req 手动设置读取参数 {@link MagCardRequest}
	 * @return 磁卡数据{@link MagCardData}
	 */
	public MagCardData readCard(MagCardRequest req) throws BaseDeviceException
	{
		try {
			DeviceResponse response = this.magCard.readCard(req);
			// A null response yields null without any code being checked. Otherwise throwForCode
			// runs on the code before the parcelable is cast to MagCardData.
			if (response == null) {
				return null;
			}
			ErrorHelper.throwForCode(response.getCode());
			return (MagCardData) response.getParcelable();
		} catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
		}
		return null;
	}

	public void initNames()
	{
		try {
			if (magCard != null) {
				// The result is ignored, and the call is only made once a binder is connected.
				magCard.isReady();
			}
		} catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
		}
	}
	
	/**
	 * 开启磁卡刷卡监听， 结果通过监听回调处理
	 * @param req 手动设置读取参数 {@link MagCardRequest}
	 * @param callback 监听回调{@link SwipeCallback}
	 */
	public void startSwipeListening(MagCardRequest req, SwipeCallback callback)
	{
		try {
			// A RemoteException here is swallowed, so in that case the callback is never called.
			this.magCard.startSwipeListening(req, new SwipeCallbackRelay(this, callback));
		} catch (RemoteException e) {
		}
	}

	/**
	 * 读取2、3磁道数据
	 * @param callback 监听回调{@link SwipeCallback}
	 */
	public void startSwipeTrack1(SwipeCallback callback) 
	{
		startSwipeListening(MagCardRequestBuilder.newTrack1Request(), callback);
	}

    public boolean setSilentMode(boolean needSilent) {
        try {
            return magCard.setSilentMode(needSilent);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }
    
    public int bindService() {
        try {
            return magCard.getState();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // -1 is returned when the remote call fails.
        return -1;
    } 

	/**
	 * 读取1、2、3磁道数据
	 * @param callback 监听回调{@link SwipeCallback}
	 */
	public void startSwipeTrack5(SwipeCallback callback) 
	{
		startSwipeListening(MagCardRequestBuilder.newTrack5Request(), callback);
	}
}
