/*
 * Sends one authentication request to the server over a ServerExchanger and reports the outcome as
 * an int code. operate delegates to sendAuthRequest, which checks managerInfo.authorise(), creates
 * a sequence id, collects every known server's host and priority, encrypts the access password
 * when a hex key is set, and fills a MapMessage with device and manager fields. It then sends the
 * message and reads one reply. On result code 0 it stores ACCESS_ID on the exchanger and sets the
 * channel on managerInfo; a missing or non-map reply, or any exception, gives -3.
 */
package com.renletro.reader;

import com.branono.reader.GuidManager;
import android.os.Build;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.renletro.crypto.DataEncryptor;
import com.renletro.data.DataList;
import com.renletro.data.DataMap;
import com.renletro.exchange.ServerExchangeOperator;
import com.renletro.exchange.ServerExchanger;
import com.renletro.message.ApduMessage;
import com.renletro.message.MapMessage;
import com.renletro.util.ByteCodec;

import java.util.List;

/**
 * 发送鉴权操作处理器
 * 
 * 
 */
public class AuthRequestHandler implements ServerExchangeOperator {

	/**
	 * Supplies nearly every request field and receives the new serial number and the channel from
	 * the reply.
	 */
	private ManagerInfo managerInfo = null;

	/**
	 * Only its priority is used, as the NET_DELAY field.
	 */
	private ReaderServerInfo serverInfo;
	


	public AuthRequestHandler(ManagerInfo managerInfo, ReaderServerInfo serverInfo) {
		this.managerInfo = managerInfo;
		this.serverInfo = serverInfo;
	}

	@Override
	public int operate(ServerExchanger exchanger, MapMessage request) {

		// The incoming request is ignored; the message is built entirely from managerInfo and the
		// device.
		return sendAuthRequest(exchanger);
	}

	public int sendAuthRequest(ServerExchanger exchanger) {

		// Returns 0 without sending anything, which is the same value as a successful server
		// result.
		if (!managerInfo.authorise())
			return 0;

		try {
			MapMessage req = new MapMessage();
			String sequence = GuidManager.getInstance().getGuid();
			// The same id goes out as SEQUENCE, so the stored serial number matches what the
			// server received.
			managerInfo.setSerialNumber(sequence);

			DataList businessDatas = new DataList();
			List<ReaderServerInfo> serverList = ReaderManagerService
					.getManager().servers();
			// An empty server list gives an empty SERVER_NET_DELAY list rather than leaving the
			// field out.
			ReaderServerInfo[] servers = new ReaderServerInfo[serverList.size()];
			serverList.toArray(servers);
			if (servers != null) {
				for (ReaderServerInfo server : servers) {
					DataMap mapObject = new DataMap();
					mapObject.put("IP", server.host());
					mapObject.put("DELAY", server.priority());
					businessDatas.add(mapObject);
				}
			}
			
			String accessKey="";
			// A null or empty key sends an empty ACCESS_PASSWORD; otherwise spaces are stripped
			// before hex decoding, so "0A 1B" becomes "0A1B".
			if(managerInfo.key()!=null&&!managerInfo.key().equals("")){
				byte[] key=new DataEncryptor().encrypt(managerInfo.accessPassword().getBytes(), ByteCodec.fromHex(managerInfo.key().replaceAll(" ", "")));
				accessKey=ByteCodec.toHex(key, 0, 0, key.length);
			}
			else{
				accessKey="";
			}
			
			req.put("ACCESS_ACCOUNT", managerInfo.accessAccount())
					.put("ACCESS_PASSWORD",accessKey)
					.put("DEVICE_SN", managerInfo.deviceSn())
					.put("DEVICE_CONNECT_METHOD", managerInfo.connectMethod())
					.put("BUSINESS_DATA", managerInfo.datas())
					.put("SEQUENCE", sequence)
					.put("SERVER_NET_DELAY", businessDatas)
					.put("NET_DELAY", serverInfo.priority())
					.put("TERMINAL", Build.MANUFACTURER + " " + Build.MODEL)
					.put("TERMINAL_VERSION",
							Build.VERSION.RELEASE == null ? ""
									: Build.VERSION.RELEASE)
					.put("DRIVER_VERSION", managerInfo.driverVersion())
					.put("IDENTITY", managerInfo.identity())
					.put("DECRYPT_PHOTO", managerInfo.isDecryptPhoto())
					.put("TOKEN", managerInfo.token())
			.put("REDIS_SERVER", managerInfo.redisServer())
			.put("APP_ID",managerInfo.appid())
			.put("API_VERSION",managerInfo.apiVersion())
			.put("FACTORY_NAME",managerInfo.getFactoryName())
			.put("HARDWARE_VERSION",managerInfo.getHardwareVersion())
			.put("HARDWARE_MODEL",managerInfo.getHardwareModel())
			.put("PRODUCTION_DATE",managerInfo.getProductionDate())
			.put("READER_SN",managerInfo.getReaderSN())
			.put("SIGN_RANDOM",managerInfo.getSignRandom())
			.put("SIGNATURE",managerInfo.getSignature())
			.put("PROCESS_FLAG","safe")
			.put("TEL_TAMPER_RESISTANT","ENABLE")
			.put("CRM_SN",managerInfo.crmSn())
					.put("AUTH_CODE",managerInfo.getAuthCode())
					.put("TERMINAL_SN",managerInfo.getTerminalSn())
					.put("CUST_SEQUENCE",managerInfo.getCustSequence())
			.put("READER_CODE",managerInfo.getReaderCode())
					.setCommand((byte) 0);
			// Exactly one send and one receive; the reply must be a MapMessage or the call returns
			// -3.
			exchanger.send(req);
			ApduMessage response = exchanger.receive();
			if (response != null) {
			    if (!(response instanceof MapMessage))
                    return -3;
				MapMessage res = (MapMessage) response;
				// ACCESS_ID and the channel are stored only on result 0; any other server code is
				// returned unchanged.
				if (res.getResultCode().intValue()==0) {
					exchanger.setAttribute("ACCESS_ID",
							res.get("ACCESS_ID"));
					if (res.get("CHANNEL")!=null) {
						managerInfo.setChannel((int)res.get("CHANNEL"));
					}else{
						// Channel 3 is the default when the reply carries no CHANNEL entry.
						managerInfo.setChannel(3);
					}
				}
				return res.getResultCode();
			} else {
				return -3;
			}

		} catch (Exception e) {
			// Any exception, including a failed cast or encryption error, is reported as -3, the
			// same code as a missing reply.
			ThrowableExtension.printStackTrace(e);
			return -3;
		}
	}

}
