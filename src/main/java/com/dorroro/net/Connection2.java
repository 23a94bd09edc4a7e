/*
 * Moves framed packets over a socket or over a bare pair of data streams. readMessage parses one
 * frame and writeMessage serialises one, and read, write and exchange call them with this
 * connection's streams. An optional SecureChannel decrypts bodies after reading and encrypts them
 * before writing. A ResponseHandler, when set, receives dispatched packets.
 */
package com.dorroro.net;

import com.sun.istack.internal.NotNull;
import com.dorroro.codec3.Logger2;
import com.dorroro.net2.PacketFactory;
import com.dorroro.packet3.JsonPacket;
import com.dorroro.packet3.Packet;
import com.dorroro.util5.ByteReader;
import com.dorroro.util5.StringUtils2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class Connection2 {
    /**
     * Per-connection store shared through setAttribute and getAttribute; a later put under the
     * same key replaces the earlier value.
     */
    private Map attributes = new HashMap();//属性
    protected String sessionId = StringUtils2.getClientInfo();//会话ID
    private Socket socket;
    private DataInputStream input;
    private DataOutputStream output;

    protected String remoteHost;
    protected int remotePort;	
	
    protected SecureChannel channel; // 安全通道	
	protected ResponseHandler responseHandler;	//应答同步
	
	private Connection2(){
		this(null, (SecureChannel) null, null);
	}
	
	protected Connection2(SecureChannel channel, ResponseHandler handler){
		this(null, channel, handler);
	}
	
	private Connection2(Socket socket){
		this(socket, (SecureChannel)null, null);
	}
	
	protected Connection2(Socket socket, SecureChannel channel, ResponseHandler handler){
		this.socket = socket;
		if(this.socket != null){
			try {
				this.input = new DataInputStream(this.socket.getInputStream());
				this.output = new DataOutputStream(this.socket.getOutputStream());
			} catch (IOException e) {
				// If either stream cannot be opened, the error is only logged and the missing
				// stream stays null, so a later write fails with an IOException.
				Logger2.error("", e);
			}
			remoteHost = this.socket.getInetAddress().getHostAddress();
			remotePort = this.socket.getPort();
		}
		
		this.channel = channel;
		this.responseHandler = handler;
		if(this.channel != null){
			// Runs after the streams and the handler are set, because a channel may write and read
			// through this connection while it initialises.
			this.channel.initialize(this);
		}
	}
	
	public static Connection2 create(@NotNull Socket socket){
		return new Connection2(socket);
	}
	
	public static Connection2 create(@NotNull Socket socket, SecureChannel channel, ResponseHandler handler){
		return new Connection2(socket, channel, handler);
	}
	
	//packet 为 null 时按类型创建新的包
	public static Packet readMessage(Packet packet, DataInputStream input, Connection2 connection) throws IOException{
		// A frame is 2 header bytes, a 2-byte length, a type byte, a subtype byte, the body and
		// one checksum byte; connection must be non-null because its channel is read below.
		int length;
		byte type, subType, checksum;
        Packet msg = null;
        byte[] header, lengthBytes, body;
        
		if(input == null){
			throw new IOException("无法获取输入流");
		}
		
        header = new byte[2];
        input.readFully(header);
        
        lengthBytes = new byte[2];
        input.readFully(lengthBytes);        
        length = ByteReader.readNumber(false, 0, 2, lengthBytes);

        type = input.readByte();
        subType = input.readByte();
        
        if(packet == null){
        	msg = PacketFactory.forType(type).setConnection(connection);
        }
        else{
        	msg = packet;
        	msg.setConnection(connection);
        }
        
        // The length counts type and subtype, so a length of 10 gives an 8-byte body and a whole
        // frame of 2+2+1+1+8+1 = 15 bytes.
        length -= 2;
        body = new byte[length];
        input.readFully(body);
        
        //解密
        if(connection.channel!=null){
        	body=connection.channel.decrypt(body);
        }
        
        //按字节读取方式,留出checksum读
        checksum = input.readByte();
        msg.setType(type).setSubType(subType).setHeader(header).setChecksum(checksum).setBody(body);
        
    	//特殊的事件和方法调用,需要记录日志
        if(msg.isSpecialType()) {        	
        	Logger2.info(msg.toBytes()).info("<<<============" + connection.remoteHost);
    	}
        
        return msg;
	}
	
	//写入
	public static void writeMessage(Connection2 connection, Packet packet, DataOutputStream output) throws IOException{
		byte[] body = packet.getBody();
		
		//加密
        if (connection.channel != null) {
        	// The packet's own body is replaced by the encrypted bytes, so after this call the
        	// packet holds the channel's output and no longer the original body.
        	packet.setBody(connection.channel.encrypt(body));
		}
		byte[] array = packet.toBytes();
		output.write(array, 0, array.length);
		output.flush();
		
        //特殊的事件和方法调用,需要记录日志
        if(packet.isSpecialType()) {        	
        	Logger2.info(array).info("============>>>" + connection.remoteHost);
    	}
	}
	
    /**
     * 通过输入流转换为客户端类
     */
    public static Connection2 fromStreams(DataInputStream input,DataOutputStream output){
    	// There is no socket, channel or handler, so remoteHost is null, dispatch returns 0, and
    	// close closes the two streams directly.
    	Connection2 con = new Connection2();
    	con.input = input;
    	con.output = output;
    	return con;
    }
    
    //请求分发
    public int dispatch(JsonPacket q){
		if(responseHandler == null) return 0;
		return responseHandler.handle(this, q);
    }
    
    //属性存取与共享
	public Connection2 setAttribute(String key,Object value){
		attributes.put(key, value);
		return this;
	}
	
	public Packet exchange(Packet request) throws IOException {
		// Only reads: the next incoming frame is parsed into request and replaces its type, header
		// and body, so a caller writes first and then calls this to collect the reply in the same
		// object.
		return readMessage(request, input, this);
	}
	
    public Object getAttribute(String key){
    	return attributes.get(key);
    }
    
    /**
     * 关闭连接
     * 下列动作不抛出错误
     * 1、向远程服务器发送中断消息
     * 2、释放输入/输出流
     * 3、关闭SOCKET
	  */
    public void close(boolean keepAlive) {
    	try {
        	if(keepAlive) {
        		// With keepAlive, a body-less packet of type 0xFF is sent first; a failure to send
        		// it is ignored and closing still goes ahead.
        		write(new Packet().setType((byte)0xFF));
        	}
		} catch (IOException e) {
		}
    	finally {
			try {
				if(socket != null) {
					// Closing the socket also closes its streams, so the streams are closed
					// directly only when there is no socket.
					socket.close();
				}
				else{
					try{
						if(input != null){
							input.close();
						}
					}
					finally{
						if(output != null){
							output.close();
						}
					}
				}
			} catch (IOException e) {
			}
			finally{
				// The fields are cleared whatever happened, so any later write throws the
				// missing-output-stream IOException.
				input = null;
				output = null;
				socket = null;
			}
		}
    }
    
    public Packet read() throws IOException {
    	return exchange(null);
    }

    public void write(Packet request) throws IOException {
    	if(output == null){
    		throw new IOException("无法获取输出流");
    	}
		if(request == null){
    		throw new IOException("服务端获取输出异常");
		}
		Connection2.writeMessage(this, request, output);
    }
    
    /**
	 * 远程连接非同步的事件
	 * 1、服务器主动发送数据
	 */
    public int dispatchNoRequest(){
		if(responseHandler == null) return 0;
		// Used for data the remote side sends without a request: the handler is called with a null
		// packet.
		return responseHandler.handle(this, null);
    }
	
	public String getRemoteHost() {
		return remoteHost;
	}

	public int getRemotePort() {
		return remotePort;
	}
	
	public String getSessionId(){
		return sessionId;
	}

	public DataInputStream getInput() {
		return input;
	}

	public DataOutputStream getOutput() {
		return output;
	}
}
