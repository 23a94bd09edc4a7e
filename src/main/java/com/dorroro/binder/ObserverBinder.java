package com.dorroro.binder;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.dorroro.task.MainThreadTask;

import java.util.LinkedList;
import java.util.List;

/**
 * 回调接口接收器。
 * 向底层提供回调接口入口，向框架内部提供对callback管理
 * */

@SuppressWarnings({ "rawtypes", "unchecked"})
class ObserverBinder extends Binder {	
	//code -> 观察者列表
	private SparseArray observers = new SparseArray();
	
	//代理接口
	private ServerCallback controller = null;
	
	// Code 256 resets the controller at once and skips observer dispatch.
	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		//------------------马上执行---------------------
		if (code == 256 && controller != null) {
			controller.onStart();
			return super.onTransact(code, data, reply, flags);
		}
		//-----------------------------------------------
		
		
		int callingPid = getCallingPid();
		Log.i("ObsserverBinder", "------------------RECEIVED----------- [" + code + "]"
				+ " callingPid="+callingPid);
		try{
			// Marks this binder thread with the caller pid, so commands sent by observers use the
			// short request form. The finally block clears the mark.
			controller.onError(callingPid);
			
			/*返回数据以单个遍历的形式传回*/
			synchronized (observers) {
				// The first int selects the observer list. The rest of data is the payload.
				int rCode = data.readInt();
				Log.i("ObserverCode", "code["+rCode+"]");
				
				List<MainThreadTask> observes = (List<MainThreadTask>) observers.get(rCode);

				if(observes == null || observes.isEmpty()) {
					Log.i("ObsserverBinder", "------------------LISTENER IS null--------------");
				} else {
					Log.i("ObsserverBinder", "------------------LISTENER IS OK--------------");
					
					for(MainThreadTask observer : observes) {
						if(observer != null) {
							// Each observer gets its own copy of the remaining payload rewound to
							// 0, so one observer's reads do not move another's position.
							Parcel oem = Parcel.obtain();
				        	oem.appendFrom(data, data.dataPosition(), data.dataSize()-data.dataPosition());
				        	oem.setDataPosition(0);		//reset position
				        	observer.dispatch(oem);
						}
					}
					
					Log.i("ObsserverBinder", "------------------LISTENER done--------------");
				}
				
				return super.onTransact(code, data, reply, flags);
			}
		}finally{
			controller.onStop();
		}
	}

	//强制停止所有的活动线程
	@SuppressWarnings("unchecked")
	public void forceQuitAll() {
		//不是简单的释放资源，需要发回信息
		synchronized (observers) {
			// Observers get runAsync here, whereas releaseAll and cancelCode call onStart.
			int size = observers.size();
			for (int i = 0; i < size; ++i) {
				List<MainThreadTask> observes = 
						(List<MainThreadTask>) observers.valueAt(i);
				for(MainThreadTask observer : observes) {
					if (observer != null){
						observer.runAsync();
					}
				}					
			}
			
			observers.clear();
		}
	}
	
	//取消code的回调绑定
	public void cancelCode(int code) {
		//回收，但不发回信息
		synchronized (observers) {
			List<MainThreadTask> observes = (List<MainThreadTask>) observers.get(code);
			observers.remove(code);
			
			if (observes != null) {
				for (MainThreadTask observer : observes) {
					observer.onStart();
				}
			}
		}
	}
	
	
	//加入一个观察者
	public void addObserver(MainThreadTask observer) {
		synchronized (observers) {
			List<MainThreadTask> observes =
					(List<MainThreadTask>) observers.get(observer.getCode());
			if (observes == null) {
				observes = new LinkedList<MainThreadTask>();
				observers.put(observer.getCode(), observes);
			} else {
				// An observer already listed for its code is not added twice.
				if (observes.contains(observer)) {
					return;
				}
			}
			
			observes.add(observer);
		}
	}
	
	//设置代理对象
	public void setController(ServerCallback controller) {
		this.controller = controller;
	}
	
	public void releaseAll() {
		//只释放资源
		synchronized (observers) {
			int size = observers.size();
			for (int i = 0; i < size; ++i) {
				List<MainThreadTask> observes = 
						(List<MainThreadTask>) observers.valueAt(i);
				for(MainThreadTask observer : observes) {
					if (observer != null){
						observer.onStart();
					}
				}
			}
			
			observers.clear();
		}
	}
    
	public void removeObserver(MainThreadTask observer) {
		synchronized (observers) {
			List<MainThreadTask> observes =
					(List<MainThreadTask>) observers.get(observer.getCode());
			
			if (observes != null) {
				observes.remove(observer);
				// onStart is called even when the observer was not in the list.
				observer.onStart();
				// Empty lists are removed, so a null lookup means no observers for that code.
				if (observes.isEmpty()) {
					observers.remove(observer.getCode());
				}
			}
		}
	}
}
