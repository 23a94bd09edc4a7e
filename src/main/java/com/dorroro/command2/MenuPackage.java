/*
 * Flattens a menu tree into the menu-download request, command code A1 10, answered by
 * MenuResultDesc. The constructor walks the tree depth-first through addItem, collecting each
 * non-root menu in a list and in a code-to-menu map, then sets the item count and packs the list
 * with serialize. The wire fields are a one-byte timeout in seconds, a one-byte item count and the
 * packed entries.
 */
package com.dorroro.command2;

import com.dorroro.device9.DeviceException;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.menu2.Menu;
import com.dorroro.menu2.RootMenu;
import com.dorroro.messaging.BaseConnection;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.util4.ByteConverter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 菜单包描述符.
 * 
 * 
 */
@ConfigAnnotation(code = { (byte) 0xA1, (byte) 0x10 }, response = MenuResultDesc.class)
public class MenuPackage extends BaseConnection
{

	/**
	 * 没有子项
	 */
	private static final int TYPE_LEAF = 0;

	/**
	 * 有子项
	 */
	private static final int TYPE_CHILD = 1;

	/**
	 * 菜单项列表.
	 */
	private List items = new ArrayList();

	/**
	 * 菜单映射
	 */
	private HashMap itemMap = new HashMap();

	/**
	 * 超时时间.
	 */
	@FieldAnnotation(name = "超时时间", index = 0, maxLength = 1, minLength = 1, codec = IntegerSerializer.class)
	private int timeout;

	/**
	 * 菜单的个数.
	 */
	@FieldAnnotation(name = "菜单个数", index = 1, maxLength = 1, minLength = 1, codec = IntegerSerializer.class)
	private int itemCount;

	/**
	 * 菜单的包.
	 */
	@FieldAnnotation(name = "菜单包", index = 2, maxLength = 1024, codec = ByteArraySerializer.class)
	private byte[] packageBytes;

	/**
	 * 创建菜单
	 * 
	 * @param menu 根菜单
	 * @param duration 超时时间
	 * @param unit 超时时间的单位
	 */
	public MenuPackage(RootMenu menu, long duration, TimeUnit unit) 
	{
		// Items must be collected before the count and the packed bytes are taken from them; the
		// root is never added, so it is never counted.
		addItem(new MenuRef(null, menu));
		this.timeout = (int) unit.toSeconds(duration);
		this.itemCount = items.size();

		this.packageBytes = serialize();
	}

	/**
	 * 添加菜单
	 * 
	 * @param menuRef 菜单引用
	 */
	private void addItem(MenuRef menuRef) 
	{
		if (!menuRef.menu.isRoot())
		{
			items.add(menuRef);
			itemMap.put(menuRef.menu.getCode(), menuRef.menu);
		}
		// Children are visited only when the reference's leaf flag is set; each child's level is
		// the parent's level with its 1-based position appended, so the third child of item "2"
		// gets "23".
		if (menuRef.leaf) 
		{
			int idx = 1;
			for (Menu menu : (List<Menu>) menuRef.menu.getChildren()) 
			{
				String level = ((menuRef.level == null ? "" : menuRef.level)
						+ idx);
				addItem(new MenuRef(level, menu));
				idx += 1;
			}
		}
	}

	/**
	 * 序列化
	 * 
	 * @return 包的字节数
	 */
	private byte[] serialize() 
	{
		byte[] retVal = null;

		ByteArrayOutputStream output = null;
		try 
		{
			output = new ByteArrayOutputStream();
			for (Iterator iterator = items.iterator(); iterator.hasNext();) 
			{
				MenuRef ref = (MenuRef) iterator.next();
				// An entry starts with the level right-padded with '0' to four characters ("23"
				// becomes "2300") and passed through stringToBcd, then one flag byte.
				output.write(ByteConverter.stringToBcd(ByteConverter.padRight(ref.level, 4, '0'),
						true));
				output.write(ref.leaf ? 1 : 0);
				byte[] content;
				try 
				{
					content = ref.name.getBytes("GBK");
				} catch (UnsupportedEncodingException ex) {
					throw new DeviceException(
							-100,
							"not support GBK?", ex);
				}
				// The limit counts GBK bytes, two per Chinese character, so a name can hold at
				// most ten Chinese characters.
				if (content.length > 20)
					throw new DeviceException(
							-105,
							"conotent length should be below to " + "20!"
									+ content.length);
				output.write(ByteConverter.intToBcd(content.length, 4, true));
				output.write(content);
				if (ref.code.length() > 5)
					throw new DeviceException(
							-105,
							"eCode length be below to " + "5!"
									+ ref.code.length());
				// Codes are left-padded with '0' to five characters ("12" becomes "00012") and
				// written in the platform's default charset.
				output.write(ByteConverter.padLeft(ref.code, 5, '0').getBytes());
			}
			retVal = output.toByteArray();
		} catch (DeviceException ex1) {
			// Keeps the codes set above; any other failure is wrapped with -105.
			throw ex1;
		} catch (Exception ex1) {
			throw new DeviceException(
					-105,
					"failed to serialze menu!", ex1);
		} finally {
			if (output != null)
				try {
					output.close();
				} catch (IOException ex) {
				} // ignore.
		}
		return retVal;
	}

	/**
	 * 获取菜单映射
	 * 
	 * @return 菜单映射的副本
	 */
	public Map getItemMap() 
	{
		return (Map) itemMap.clone();
	}

}
