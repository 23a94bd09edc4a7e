package com.dorroro.packet3;

import com.dorroro.json.ConfigParser;
import com.dorroro.json.ServerEntry;

import java.nio.charset.Charset;

/**
 * A packet whose body is a JSON object {"HEAD":{"CODE":..,"MESSAGE":..,"KEY":..,"TIME":..},
 * "BODY":..} in UTF-8. A body that is no JSON object is kept as raw bytes (an encrypted body).
 */
public class JsonPacket extends Packet {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private ServerEntry json = new ServerEntry();

	private ServerEntry json() {
		if (json == null) {
			json = new ServerEntry();
		}
		return json;
	}

	private ServerEntry head() {
		ServerEntry head = json().getEntry("HEAD");
		if (head == null) {
			json.put("HEAD", head = new ServerEntry());
		}
		return head;
	}

	public JsonPacket setCode(int code) {
		head().put("CODE", code);
		return this;
	}

	/** HEAD.CODE, or -1 when it is missing. */
	public int getResultCode() {
		Integer code = json == null ? null : head().getInteger("CODE");
		return code == null ? -1 : code;
	}

	public JsonPacket setMessage(String message) {
		head().put("MESSAGE", message);
		return this;
	}

	public JsonPacket setKey(String key) {
		head().put("KEY", key);
		return this;
	}

	public String getKey() {
		return json == null ? null : head().getString("KEY");
	}

	public JsonPacket setTime(String time) {
		head().put("TIME", time);
		return this;
	}

	public String getTime() {
		return json == null ? null : head().getString("TIME");
	}

	/** Sets BODY: an object, a list or a plain value. */
	public JsonPacket setBody(Object body) {
		json().put("BODY", body);
		return this;
	}

	public Object getJsonBody() {
		return json == null ? null : json().get("BODY");
	}

	/** Creates BODY as an object when it is absent. */
	public JsonPacket putBodyValue(String key, Object value) {
		Object body = getJsonBody();
		if (!(body instanceof java.util.Map)) {
			setBody(body = new ServerEntry());
		}
		((java.util.Map) body).put(key, value);
		return this;
	}

	public Object getValue(String key) {
		Object body = getJsonBody();
		return body instanceof java.util.Map ? ((java.util.Map) body).get(key) : null;
	}

	@Override
	public Packet setBodyRange(int startAt, int len, byte[] buf) {
		super.setBodyRange(startAt, len, buf);
		String text = new String(body, UTF8);
		try {
			json = body.length == 0 ? new ServerEntry() : ConfigParser.parse(text);
		} catch (RuntimeException e) {
			json = null;
		}
		return this;
	}

	@Override
	public byte[] getBody() {
		return json == null ? body : ConfigParser.toJson(json).getBytes(UTF8);
	}
}
