package com.dorroro.binder;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.dorroro.exception2.CancelException;
import com.dorroro.exception2.ConfigException;
import com.dorroro.exception2.ProtocolException;
import com.dorroro.exception2.TokenException;
import com.dorroro.task.MainThreadTask;

/**
 * Single client of the "masterCtlService" binder service. It registers this package's
 * ObserverBinder, forwards commands and tracks registration state for the whole process.
 */
@SuppressWarnings("rawtypes")
public class MasterController implements ServerCallback {
	//transact codes
	private static final int CODE_0 = 0;
	
	public static final int CODE_1 = 1;
	public static final int CODE_2 = 2;			//register
	public static final int CODE_3 = 3;			//unregister
	
	public static final int CODE_4 = 4;			//sendMessage
	public static final int CODE_5 = 5;			//stopTask
	public static final int CODE_6 = 6;
	public static final int CODE_7 = 7;			//registerWithPermissions
	public static final int CODE_8 = 8;			//runOnMaster
	
	private static final int CODE_256 = 256;		//forceQuit
	public static final int CODE_2_I = 2;
	
	public static final int CODE_257 = 257;
	public static final int CODE_258 = 258;
	
	private static final int CODE_512 = 512;
	public static final int CODE_513 = 513;
	public static final int CODE_514 = 514;
	public static final int CODE_515 = 515;
	public static final int CODE_516 = 516;
	public static final int CODE_517 = 517;
	public static final int CODE_518 = 518;
	public static final int CODE_519 = 519;
	public static final int CODE_520 = 520;
	public static final int CODE_521 = 521;
	public static final int CODE_522 = 522;
	public static final int CODE_523 = 523;
	public static final int CODE_524 = 524;
	public static final int CODE_525 = 525;
	public static final int CODE_526 = 526;
	public static final int CODE_527 = 527;
	public static final int CODE_528 = 528;
	public static final int CODE_529 = 529;
	
	private static final int CODE_768 = 768;
	public static final int CODE_769 = 769;
	public static final int CODE_770 = 770;
	public static final int CODE_771 = 771;
	public static final int CODE_772 = 772;
	public static final int CODE_773 = 773;
	public static final int CODE_774 = 774;
	
	public static final int CODE_775 = 775;
	public static final int CODE_776 = 776;
	public static final int CODE_777 = 777;
	public static final int CODE_778 = 778;
	public static final int CODE_779 = 779;
	
	private static final int CODE_784 = 784;
	public static final int CODE_785 = 785;
	public static final int CODE_786 = 786;
	public static final int CODE_787 = 787;
	public static final int CODE_788 = 788;
	public static final int CODE_789 = 789;
	public static final int CODE_790 = 790;
	public static final int CODE_791 = 791;
	public static final int CODE_792 = 792;
	public static final int CODE_793 = 793;
	public static final int CODE_794 = 794;
	
	private static final int CODE_800 = 800;
	public static final int CODE_801 = 801;
	public static final int CODE_802 = 802;
	public static final int CODE_803 = 803;
	
	private static final int CODE_816 = 816;
	public static final int CODE_817 = 817;
	public static final int CODE_818 = 818;
	public static final int CODE_819 = 819;
	public static final int CODE_820 = 820;
	public static final int CODE_821 = 821;
	public static final int CODE_822 = 822;
	public static final int CODE_823 = 823;
	
	private static final int CODE_832 = 832;
	public static final int CODE_833 = 833;
	public static final int CODE_834 = 834;
	public static final int CODE_836 = 836;
	public static final int CODE_837 = 837;
	
	private static final int CODE_1024 = 1024;
	public static final int CODE_1025 = 1025;
	
	private static final int CODE_1280 = 1280;
	public static final int CODE_1281 = 1281;
	public static final int CODE_1282 = 1282;
	
	private static final int CODE_1536 = 1536;
	public static final int CODE_1537 = 1537;
	public static final int CODE_1538 = 1538;
	public static final int CODE_1539 = 1539;
	
	private static final int CODE_1792 = 1792;
	public static final int CODE_1793 = 1793;
	public static final int CODE_1794 = 1794;
	public static final int CODE_1795 = 1795;
	public static final int CODE_1796 = 1796;
	public static final int CODE_1797 = 1797;
	public static final int CODE_1798 = 1798;
	public static final int CODE_1799 = 1799;
	public static final int CODE_1800 = 1800;
	public static final int CODE_1801 = 1801;
	public static final int CODE_1802 = 1802;
	
	public static final int CODE_1803 = 1803;
	public static final int CODE_1804 = 1804;
	public static final int CODE_1805 = 1805;
	
	/**
	 * These are the base 800 plus a command code, e.g. CODE_804 = 800 + 4.
	 */
	public static final int CODE_804 = CODE_800 + CODE_4;
	public static final int CODE_805 = CODE_800 + CODE_5;
	public static final int CODE_806 = CODE_800 + CODE_6;
	public static final int CODE_807 = CODE_800 + CODE_7;
	public static final int CODE_808 = CODE_800 + CODE_8;
	public static final int CODE_809 = 809;
	public static final int CODE_810 = 810;
	
	public static final int CODE_848 = 848;
	/**
	 * These are 848 plus a command code. CODE_2_I equals CODE_2, so CODE_850 = 848 + 2.
	 */
	public static final int CODE_849 = CODE_848 + CODE_1;
	public static final int CODE_850 = CODE_848 + CODE_2_I;
	public static final int CODE_851 = CODE_848 + CODE_3;
	public static final int CODE_852 = CODE_848 + CODE_4;
	public static final int CODE_853 = CODE_848 + CODE_5;
	public static final int CODE_854 = CODE_848 + CODE_6;
	public static final int CODE_855 = CODE_848 + CODE_7;
	public static final int CODE_856 = CODE_848 + CODE_8;
	public static final int CODE_857 = 857;
	public static final int CODE_858 = 858;
	public static final int CODE_859 = 859;
	public static final int CODE_860 = 860;
	public static final int CODE_861 = 861;
	public static final int CODE_862 = 862;
	public static final int CODE_863 = 863;
	public static final int CODE_864 = 864;
	public static final int CODE_865 = 865;
	
	private static final int CODE_16711680 = 16711680;
	public static final int CODE_16711681 = 16711681;
	public static final int CODE_16711682 = 16711682;
	public static final int CODE_16711683 = 16711683;
	
	//codes carrying the transact flags
	public static final int CODE_RESTRICTED_1 = 0x80000001;
	/**
	 * Both flag bits are set. transact4 sends these to the extend service with the flags masked
	 * off, e.g. 0xC0000002 goes out as 2 with the observer binder attached.
	 */
	public static final int CODE_RESTRICTED_NOT_TRIGGER_2 = 0xC0000002;
	public static final int CODE_RESTRICTED_NOT_TRIGGER_3 = 0xC0000003;
	
	/*transact flags*/
	private static final int FLAG_RESTRICTED = 0x80000000;			//限制模式标志
	/**
	 * Honoured only together with FLAG_RESTRICTED. Without it this bit stays in the code as sent.
	 */
	private static final int FLAG_NOT_TRIGGER = 0x40000000;
	
	/**
	 * Created eagerly. The constructor wires the observer binder back to this controller before
	 * any registration.
	 */
	private static MasterController INSTANCE = new MasterController();	//instance
	public static MasterController getInstance(){
		return INSTANCE;
	}
	
	/**
	 * Set from the second reply int of a successful registration. transact4 and runOnMaster read
	 * it.
	 */
	private boolean supported;	//是否支持
	
	boolean registered = false;	//是否注册
	private IBinder binder = null;					//controller binder
	ObserverBinder observers = null;			//observer binder
	private String packageName = null;		//包名
	/**
	 * Holds the caller pid while an incoming callback runs on this thread. Set by onError, removed
	 * by onStop.
	 */
	private ThreadLocal threadFlag = new ThreadLocal();
	
	/**
	 * Linked to each newly cached binder in getBinder.
	 */
	private IBinder.DeathRecipient deathRecipient = new MasterDeathRecipient(this);
	
	//提供私有构造函数
	private MasterController() {
		observers = new ObserverBinder();
		observers.setController(this);
	}
	
	/**
	 * 向控制服务发起注册
	 * @param context 上下文
	 * @return 返回是否成功，成功为true
	 */
	public synchronized boolean register(Context context)
			throws ProtocolException, ConfigException, CancelException, TokenException {
		// A second registration or a null context returns false instead of throwing.
		if (registered || context == null) {
			return false;
		}
		
		Context appContext = context.getApplicationContext();
		// Cached on the first call and reused by every later request, also after unregister.
		if (packageName == null) {
			packageName = appContext.getPackageName();
		}
	
		// Request layout: observer binder first, then package name. The service calls back through
		// the observer binder.
		Parcel data = Parcel.obtain();
		data.writeStrongBinder(observers);
		data.writeString(packageName);
		
		Parcel reply = Parcel.obtain();
		try {
			IBinder masterBinder = getMasterBinder();
			// Uses a fresh lookup rather than the cached binder, so no death link is made here.
			masterBinder.transact(2, data, reply, 0);
			// A status of 1, 2 or 3 maps to an exception. Any other status is success and is
			// followed by an int where 1 means supported.
			int rCode = reply.readInt();
			
			switch(rCode) {
			case 1:
				throw new ConfigException();
			case 2:
				throw new CancelException();
			case 3:
				throw new ProtocolException();
			default:
				supported = (reply.readInt() == 1);
			}
		} catch(RemoteException e) {
			// A failed transact surfaces as TokenException, the same as a missing service.
			throw new TokenException();
		} finally {
			data.recycle();
			reply.recycle();
		}
		
		// Reached only on success. Every exception path leaves registered false.
		registered = true;
		return true;
	}
	
	
	//向控制服务发起注册，同时加以权限列表
	public synchronized boolean registerWithPermissions(Context context, String[] permissions)
	throws ProtocolException, ConfigException, CancelException, TokenException {
		if (registered || context == null) {
			return false;
		}
		
		Context appContext = context.getApplicationContext();
		if (packageName == null) {
			packageName = appContext.getPackageName();
		}
	
		// Same layout as register, then a count and that many strings, sent as code 7.
		Parcel data = Parcel.obtain();
		data.writeStrongBinder(observers);
		data.writeString(packageName);
		// permissions must not be null. An empty array sends a count of 0.
		data.writeInt(permissions.length);
		for (int i = 0; i < permissions.length; ++i) {
			data.writeString(permissions[i]);
		}
		
		Parcel reply = Parcel.obtain();
		try {
			IBinder binder = getMasterBinder();
			binder.transact(7, data, reply, 0);
			int rCode = reply.readInt();
			
			switch(rCode) {
			case 1:
				throw new ConfigException();
			case 2:
				throw new CancelException();
			case 3:
				throw new ProtocolException();
			default:
				supported = (reply.readInt() == 1);
			}
		} catch(RemoteException e) {
			throw new TokenException();
		} finally {
			data.recycle();
			reply.recycle();
		}
		
		registered = true;
		return true;
	}
	
	/**
	 * 是否注册
	 * @return true 已注册, false 未注册
	 */
	public synchronized boolean isRegistered() {
		return registered;
	}
	
	/**
	 * 向控制服务发起注销
	 * @return true 注销完成
	 */
	public synchronized boolean unregister() {
		if (!registered) return false;
		
		// Local state is dropped before the service is told. If the transact fails, the client is
		// still unregistered and the method returns false.
		observers.releaseAll();
		ObserverRegistry.clear();
		registered = false;
		
		Parcel data = Parcel.obtain();
		data.writeString(packageName);
		
		Parcel reply = Parcel.obtain();
		try{
			IBinder binder = getMasterBinder();
			binder.transact(3, data, reply, 0);
		} catch(TokenException e) {
			return false;
		} catch(RemoteException e) {
			return false;
		} finally {
			data.recycle();
			reply.recycle();
		}
		
		return true;
	}
	
	public boolean isSupported() {
		return false;
	}
	
	@Override
	public void onStart() {
		observers.releaseAll();
		ObserverRegistry.clear();
		registered = false;
		Log.d("", "=============CLIENT FORCE QUIT============");
	}

	
	@Override
	public void onStop() {
		// Ends the per-thread callback mark set by onError.
		threadFlag.remove();
		
		Integer _num = (Integer) threadFlag.get();
		if (_num != null) {
			_num++;
		}
	}
	
	@Override
	public void onError(int rCode) {
		// Marks the current binder thread. hasThreadFlag stays true until onStop.
		threadFlag.set(rCode);
	}
	
	
	public boolean hasThreadFlag(){
		return (threadFlag.get()!=null);
	}
	
	/*--------------------------------------
	 * 特定消息处理
	 *--------------------------------------*/
	//停止某一任务
	public void stopTask(int rCode) throws TokenException {	
		// Sends package name and task id as code 5 on the cached binder. A RemoteException drops
		// the cache, so the next call looks the service up again.
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			IBinder binder = getBinder();
			data.writeString(packageName);
			data.writeInt(rCode);
			binder.transact(5, data, reply, 0);
		} catch(SecurityException e) {
			throw new TokenException("no permission !");
		} catch(RemoteException e) {
			Log.e("ERROR", "master controller service down !");
			clearBinder();
			throw new TokenException();
		} finally {
			data.recycle();
			reply.recycle();
		}	
	}
	
	//定义观察者
	public void registerObserver(MainThreadTask callback) {
		observers.addObserver(callback);
	}
	
	//移除观察者
	public void unregisterObserver(MainThreadTask callback) {
		observers.removeObserver(callback);
	}
		
	//取消观察者对某一code的绑定
	public void unregisterCode(int code) {
		observers.cancelCode(code);
	}
	
	//在主控服务发送消息
	public void sendCode(int code) throws TokenException {
		transact4(code, null, null, null);
	}
	
	//在主控服务发送消息，并在回调中处理
	public void sendCode(int code, MainThreadTask callback) throws TokenException {
		transact4(code, null, null, callback);
	}
	
	//执行一条消息到主控服务
	public void transact6(int code, Parcel data) throws TokenException {
		transact4(code, data, null, null);
	}
	
	//执行一条消息到主控服务，并得到反馈
	public void transact5(int code, Parcel data, Parcel reply) 
			throws TokenException {
		transact4(code, data, reply, null);
	}
	
	//执行一条消息到主控服务，并在回调中处理
	public void transact3(int code, Parcel data, MainThreadTask callback)
			throws TokenException {
		transact4(code, data, null, callback);
	}
	
	//the same entry under the names the card classes call
	public void transact(int code, Parcel data) throws TokenException {
		transact4(code, data, null, null);
	}
	
	public void transact(int code, Parcel data, Parcel reply) throws TokenException {
		transact4(code, data, reply, null);
	}
	
	public void transact(int code, Parcel data, MainThreadTask callback) throws TokenException {
		transact4(code, data, null, callback);
	}
	
	public void transact(int code, Parcel data, Parcel reply, MainThreadTask callback) throws TokenException {
		transact4(code, data, reply, callback);
	}
	
	public void transactNoReply(int code, Parcel data) throws TokenException {
		transact4(code, data, null, null);
	}
	
	public void transactOneWay(int code, Parcel data) throws TokenException {
		transact4(code, data, null, null);
	}
	
	/*执行一条消息的基本调用入口。
	 *  把传入的参数进行解构，调整transact code
	 *  要处理的数据参数为 data, 操作的结果返回到传入的 reply, 如果传入 callback, 则把 reply 的副本交给 callback 处理
	 *  
	 *	@param code 命令code，用MasterController的CODE_xxx指定，可能被FLAG_RESTRICTED和FLAG_NOT_TRIGGER修饰
	 *  @param data 数据参数
	 *  @param reply 返回数据，由执行者写入
	 *  @param callback 回调
	 * */
	public void transact4(int code, Parcel data, Parcel reply, MainThreadTask callback) throws TokenException {
		// The top bit selects the restricted path. Both top bits are then masked off, e.g.
		// 0xC0000003 becomes code 3 with noTrigger set.
		int flag = code & FLAG_RESTRICTED;	//标记限制标志
		boolean toLimit = (flag != 0);
		boolean noTrigger = false;	//标志位NOT_TRIGGER
		if(toLimit){
			//取出限制标志
			if ((code & FLAG_NOT_TRIGGER)!= 0) {
				noTrigger = true;
			}
			
			code &= 0x3fffffff;
		}
		
		boolean withThread = false;
		// Inside an incoming callback on a supported service, the request carries only the code.
		// Otherwise it carries package name and code.
		if (supported && hasThreadFlag()) {
			withThread = true;
		}
		
		Parcel request = Parcel.obtain();
		// Restricted codes look up the extend service on every call, and that binder is never
		// cached.
		try{
			//取出Binder
			IBinder binder = (toLimit ?  getExtendBinder() : getBinder());
			
			if (!withThread) {
				request.writeString(packageName);
				request.writeInt(code);
				if (noTrigger) {
					request.writeStrongBinder(observers);
				}
			} else {
				request.writeInt(code);
			}
			
			//apend data
			if(data != null){
		    	// The caller's data follows the header. data and reply stay owned by the caller;
		    	// only request is recycled here.
		    	request.appendFrom(data, 0, data.dataSize());
			}

			// Every command travels as transact code 4. The real command is the int inside the
			// request.
			binder.transact(CODE_4, request, reply, 0);
			
			// A callback runs only when a reply was passed. It gets its own copy rewound to 0, so
			// the caller's reply keeps its position.
			if (callback != null && reply != null) {
				Parcel data2callback = Parcel.obtain();
				data2callback.appendFrom(reply, 0, reply.dataSize());
				data2callback.setDataPosition(0);	//reset position
				callback.dispatch(data2callback);
			}
		} catch(SecurityException e) {
			throw new TokenException("no permission!");
		} catch(RemoteException e) {
			Log.e("ERROR", "master controller service down !");
			// Only the cached main binder is dropped. The extend binder is looked up fresh each
			// time.
			if (!toLimit) {
				clearBinder();
			}
			throw new TokenException();
		} finally {
			if(request!=null)
				request.recycle();
		}
	}
	
    static private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable ex) throws T {
        throw (T) ex;
    }
	
	public void stopTaskOf(Activity activity) throws TokenException {
		stopTask(activity.getTaskId());
	}
	
	public void runOnMaster(Runnable runnable) throws TokenException {
		// Needs a service reported as supported at registration. Otherwise it fails before any
		// parcel is obtained.
		if (!supported) throw new TokenException("unsupport");
		
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try{
			// The service calls back into this binder with code 2 to run the runnable in this
			// process.
			RunnableBinder runnableBinder = new RunnableBinder(this, runnable);
			IBinder binder = getBinder();
			data.writeString(packageName);
			data.writeStrongBinder(runnableBinder);
			binder.transact(8, data, reply, 0);
		} catch(SecurityException e) {
			throw new TokenException("no permission !");
		} catch(RemoteException e) {
			Log.e("ERROR", "master controller service down !");
			clearBinder();
			throw new TokenException();
		} finally {
			if(data!=null) data.recycle();
			if(reply!=null) reply.recycle();
		}
	}
	
	//-----------------------------------------------------------------------
	//---------------------------private member------------------------------
	//-----------------------------------------------------------------------
	//清理绑定，下次使用时重新建立连接
	synchronized void clearBinder() {
		// The next getBinder call looks the service up again and links the death recipient anew.
		binder = null;
	}
	
	/**
	 * Lazily looks up and caches the service binder, linking the death recipient once per lookup.
	 */
	synchronized IBinder getBinder() throws TokenException, RemoteException {
		if (binder == null) {
			binder = getMasterBinder();
			binder.linkToDeath(deathRecipient, 0);
		}
		
		return binder;
	}
	
	private IBinder getMasterBinder() throws TokenException {
		try{
			// Any lookup failure, including a null result, becomes TokenException.
			IBinder binder = ServiceManager2.getService("masterCtlService");
			if(binder == null){
				throw new TokenException();
			}
			return binder;
		}catch (Exception e) {
			throw new TokenException();
		} 
	}
	
	//受限模式下的绑定
	private IBinder getExtendBinder() throws TokenException {
		try{
			IBinder binder = ServiceManager2.getService("masterCtlService_extend");
			if(binder == null){
				throw new TokenException();
			}
			return binder;
		}catch (Exception e) {
			throw new TokenException();
		} 
	}
}
