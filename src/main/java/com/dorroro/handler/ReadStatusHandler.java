/*
 * Serves the read results held by ReadResult. A type 60 request gets a type 61 reply whose body
 * lists every non-null queued result. A type 62 request removes each item listed in its body from
 * that queue and gets a type 61 reply with no body. Any other type, or a null packet, yields null.
 */
package com.dorroro.handler;

import com.alibaba.fastjson.JSONObject;
import com.renletro.idcardreader.reader.ReadResult;
import com.dorroro.json.ServerList;
import com.dorroro.net2.Processor;
import com.dorroro.packet3.JsonPacket;
import com.dorroro.packet3.Packet;

public class ReadStatusHandler implements Processor{

	@Override
	public Packet process(Packet packet) {
		return this.handleReadStatus((JsonPacket) packet);
	}

	public JsonPacket handleReadStatus(JsonPacket packet) {
		if(packet == null || (packet.getType() != 60 && packet.getType() != 62)) {
			return null;
		}
		JsonPacket ret = new JsonPacket();
		ret = ret.setCode(0).setMessage("阅读状态");
		ret.setType((byte) 61);
		if(packet.getType() == 60) {
			ServerList list = new ServerList(10);
			JSONObject[] resultQueue=ReadResult.getResults();
			if(resultQueue!=null)
			{
				int length = resultQueue.length;
				for(int i = 0; i < length; i++) {
					JSONObject result = resultQueue[i];
					if(result != null) {
						list.add(result);
					}
				}
			}
			ret.setBody(list);
			return ret;
		}else {
			ServerList rmServer = (ServerList) packet.getJsonBody();
			if(rmServer != null) {
				for(int i = 0; i < rmServer.size(); i++) {
					ReadResult.removeResult(rmServer.getItem(i));
				}
			}
		}
		return ret;
	}

}
