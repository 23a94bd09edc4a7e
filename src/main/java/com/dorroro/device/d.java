package com.dorroro.device;

import com.dorroro.api.ChannelSession;
import com.dorroro.card.CardExtendClient;
import com.dorroro.card2.ErrorCodeException;

/**
 * 卡管理接口(兼容版本)
 * 
 *
 */
class d extends ResponseParser implements ChannelSession {
	
	/**
	 * 创建卡管理对象
	 * @throws Exception 设备打开失败
	 */
	public d() throws Exception {
		// The constructor only creates the client; the device is opened separately by open().
		client = new CardExtendClient();
	}
	
	/**
	 * 打开卡设备
	 * @throws Exception 设备打开失败异常
	 */
	@Override
	public void open() throws Exception {
		// Any non-zero return code is treated as failure.
		if (CardExtendClient.open() != 0) {
			throw new ErrorCodeException();
		}
	}

	/**
	 * 设置监测等级（此实现中为空操作）
	 * 
	 * @param level 寻卡等级
	 */
	@Override
	public void setLevel(int level) {
	}

	/**
	 * 读取卡片数据
	 *
	 * @return 首字节为0x00时返回其后的数据, 否则返回null
	 * @throws Exception 寻卡异常
	 */
	@Override
	public byte[] readData() throws Exception {
		byte[] result = CardExtendClient.readCard();
		// parse runs before the null check, so it receives null when the read returns nothing.
		parse(result);
		
		// The first byte is a status byte; 0x00 means success and only the bytes after it are
		// returned. For example, {0x00, 0x3B, 0x65} becomes {0x3B, 0x65}, and {0x00} becomes an
		// empty array. A non-null result must hold at least one byte, otherwise result[0] throws.
		if ((result == null) || (result[0] != 0x00)) {
			return null;
		} else {
			byte[] ret = new byte[result.length - 1];
			System.arraycopy(result, 1, ret, 0, ret.length);
			return ret;
		}
	}

	/**
	 * 完成与IC卡通讯
	 * 
	 * @param command apdu指令
	 * @return 首字节为0x00时返回其后的数据, 否则返回null
	 * @throws Exception 与卡片交互异常
	 */
	@Override
	public byte[] exchangeData(byte[] command) throws Exception {
		byte[] result = CardExtendClient.exchange(command);
		parse(result);
		
		// Same status-byte rule as readData. For example, {0x00, 0x90, 0x00} returns {0x90, 0x00},
		// while a non-zero first byte returns null.
		if ((result == null) || (result[0] != 0x00)) {
			return null;
		} else {
			byte[] ret = new byte[result.length - 1];
			System.arraycopy(result, 1, ret, 0, ret.length);
			return ret;
		}
	}

	/**
	 * 关闭设备
	 * @throws Exception 设备关闭异常
	 */
	@Override
	public void close() throws Exception {
		if (CardExtendClient.close() != 0) {
			throw new ErrorCodeException();
		}
	}

	/**
	 * 获取设备状态
	 * 
	 * @return 卡片状态
	 * @throws Exception 返回设备状态异常
	 */
	@Override
	public byte readStatus() throws Exception {
		// The cast keeps only the low 8 bits of the status.
		return (byte)CardExtendClient.readStatus();
	}

	/**
	 * 复位操作<p>
	 * 设备有返回数据时抛出异常
	 * @throws ErrorCodeException 复位返回数据
	 */
	@Override
	public void reset() throws Exception {
		// Command 0x09 is sent with no data. Success is signalled by a null reply; any reply at
		// all is reported as error 3, carrying its first byte, which therefore must exist.
		byte[] recv = CardExtendClient.command(0x09, null);
		if (recv != null) {
			throw new ErrorCodeException(3, recv[0]);
		}
	}
	
	private CardExtendClient client;
}
