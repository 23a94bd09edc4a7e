package com.dorroro.commu;

import android.content.Context;

import com.dorroro.comm.HttpRequest;
import com.dorroro.exception.CommException;
import com.dorroro.errors.CommuException;

/**
 * (CommuManager) 接口说明：面向客户，SOCKET控制。 (SecureTransport) 接口说明：面向具体通讯实现接口，当前是SSL Socket的实现
 *
 */
public interface SecureTransport {

	/**
	 *
	 * @param context
	 *            Android AP context
	 * @param param
	 *            socket参数集合
	 *
	 * @throws CommException
	 *             all commumication exceptions
	 */
	public abstract void init(Context context, HttpRequest param)
			throws CommException;

	/**
	 * 功能：建立SOCKET链接 注意：方法中可能产生多种异常CommuException，请catch
	 *
	 * @throws CommuException
	 *             all commumication exceptions
	 * */
	public abstract void connect() throws CommuException;

	/**
	 * 功能： 发送报文 指示：此处的报文已经是业务报文（去掉前的两个字节的报文头） 注意：方法中可能产生多种异常CommuException，请catch
	 *
	 * @param data
	 *            byte[]
	 * @throws CommuException
	 *             all commumication exceptions
	 */
	public abstract void send(byte[] data) throws CommuException;

	/**
	 * 功能：接收报文 注意：方法中可能产生多种异常CommuException，请catch
	 *
	 * @return byte[] 接收到的报文
	 * @throws CommuException
	 *             all commumication exceptions
	 */
	public abstract byte[] receive() throws CommuException;

	/**
	 * 功能：断开SOCKET链接 注意：方法中可能产生多种异常CommuException，请catch
	 *
	 * @throws CommuException
	 *             all commumication exceptions
	 */
	public abstract void disconnect() throws CommuException;
}
