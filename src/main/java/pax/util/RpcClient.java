/*
 * Keeps one process-wide RPC channel through OsPaxApi, opened when getInstance first builds the
 * instance and closed from finalize only if no device is flagged busy. Callers mark device
 * managers busy or free with setDeviceInUse, which sets a flag chosen by the manager's type and
 * recomputes allIdle. The public lock lets callers serialize their own sequences of calls.
 */
package pax.util;

import android.util.Log;

import com.pax.api.PiccManager;
import com.pax.api.BaseSystemManager;
import com.pax.api.ComputingManager;
import com.pax.api.FileOperateManager;
import com.pax.api.IccManager;
import com.pax.api.MagManager;
import com.pax.api.PedManager;
import com.pax.api.PortManager;
import com.pax.api.RpcException;
import com.pax.api.PrintManager;

/**
 * @see RPC请求客户端
 */
public class RpcClient {
	private static boolean[] deviceInUse = new boolean[12];// 用于标记那个设备处于使用中
	/**
	 * Starts false, so finalize will not close the channel until setDeviceInUse has run and found
	 * every flag clear.
	 */
	private static boolean allIdle = false;
	private static RpcClient instance = null;
	
	private boolean rpcOpen = false;
	
	public final Object lock = new Object();//用于在外面加锁
	
	private RpcClient() throws RpcException {
		openRpc();//打开通道
	}

	/**
	 * If openRpc throws, instance stays null and the next call tries again.
	 */
	public static synchronized RpcClient getInstance() throws RpcException {
		if (instance == null) {
			instance = new RpcClient();//实例化
		}
		return instance;
	}

	private void closeRpc() {
		if (rpcOpen) {
			System.out.println("RpcClient close rpc");
			rpcOpen = false;
			OsPaxApi.close_rpc();
		}
	}

	/**
	 * @see 传入参数，指明那个设备正在被使用，或那个设备没有被使用<br>
	 *      函数只记录标记，无法检测一个设备是否真的被使用
	 * @param device 设备对象
	 * @param set 是否处于使用中
	 */
	public static void setDeviceInUse(Object device, boolean set) {

		// Other object types leave the flags unchanged, though allIdle is still recomputed below.
		if (device instanceof BaseSystemManager) {
			deviceInUse[DeviceType.baseSystem.ordinal()] = set;
		} else if (device instanceof ComputingManager) {
			deviceInUse[DeviceType.computing.ordinal()] = set;
		} else if (device instanceof FileOperateManager) {
			deviceInUse[DeviceType.fileOperate.ordinal()] = set;
		} else if (device instanceof IccManager) {
			deviceInUse[DeviceType.icc.ordinal()] = set;
		} else if (device instanceof MagManager) {
			deviceInUse[DeviceType.magic.ordinal()] = set;
		} else if (device instanceof PedManager) {
			deviceInUse[DeviceType.ped.ordinal()] = set;
		} else if (device instanceof PiccManager) {
			deviceInUse[DeviceType.picc.ordinal()] = set;
		} else if (device instanceof PortManager) {
			deviceInUse[DeviceType.port.ordinal()] = set;
		} else if (device instanceof PrintManager) {
			deviceInUse[DeviceType.printer.ordinal()] = set;
		}
		

		// Recomputed from all flags each time, so setting or clearing the same device twice is
		// harmless.
		allIdle = true; // 先设置为空闲状态
		for (boolean used : deviceInUse) {//循环判断是否有使用中
			if (used) {
				allIdle = false;
				break;
			}
		}
	}

	private boolean openRpc() throws RpcException {
		System.out.println("RpcClient open rpc");
		// Only zero succeeds; every non-zero status throws, so a normal return is always true.
		int status = OsPaxApi.open_rpc();
		if (status == 0) {
			System.out.println("RpcClient open rpc success!");
			rpcOpen = true;
		} else if (status == -2147479552) {
			rpcOpen = false;
			Log.e("RpcClient", "open rpc failure:ERROR_DATA_INITED," + status);
			throw new RpcException("ERROR_DATA_INITED");
		} else if(status == -2147418112){
			rpcOpen = false;
			Log.e("RpcClient", "open rpc failure:ERROR_DATA_CONNECT," + status);
			throw new RpcException("ERROR_DATA_CONNECT");
		} else {
			rpcOpen = false;
			Log.e("RpcClient", "open rpc failure:other," + status);
			throw new RpcException("ERROR_DATA_CONNECT");
			
		}
		return rpcOpen;
	}

	@Override
	public void finalize() throws Throwable {
		// When not idle or not open, nothing is closed and the superclass finalize is skipped.
		if (allIdle && rpcOpen) {
			closeRpc();
			instance = null;
			System.out.println("RpcClient finalize()");
			super.finalize();
		}
	}

}
