/*
 * Answers status queries (type 0x0a) with a type 0x0b reply whose body is the JSON from
 * StatisConfig.loadServiceStatus plus a status field; a null status yields code -1.
 */
package com.dorroro.handler;

import com.alibaba.fastjson.JSONObject;
import com.renletro.idcardreader.control.ServiceController;
import com.renletro.idcardreader.reader.StatisConfig;
import com.dorroro.net.ServiceConfig;
import com.dorroro.net2.Processor;
import com.dorroro.packet3.JsonPacket;
import com.dorroro.packet3.Packet;

public class StatusQueryProcessor implements Processor {
	@Override
	public Packet process(Packet packet) {
		return buildStatusResponse((JsonPacket) packet);
	}

	public JsonPacket buildStatusResponse(final JsonPacket packet) {
		JSONObject statusObject = StatisConfig.loadServiceStatus();
		
		if(statusObject == null) {
			return (JsonPacket) new JsonPacket().setCode(-1).setMessage("获取服务状态失败").setType((byte)0x0b);
		}else {
			JsonPacket response = new JsonPacket();
			
			response.setType((byte)0x0b).setSubType((byte)0);
			// The reply key is the MANAGE/SECRET value, empty by default.
			response.setKey(ServiceConfig.getString("MANAGE", "SECRET", "")).setCode(0).setMessage("服务状态");
			
			// status is 0 while ServiceController reports the service running and 1 otherwise.
			Integer status = ServiceController.INSTANCE.serviceRunning()?0:1; 
			
			statusObject.put("status", status);
			
			response.setBody(statusObject);
			
			return response;
		}
	}
}
