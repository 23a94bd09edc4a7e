/*
 * Holds an ordered list of TLV entries and converts it to and from one concatenated byte stream.
 * parse walks the bytes and asks TlvObject.parseAt for one entry at a time, advancing by each
 * entry's raw length. toBytes joins the raw arrays back in list order, so parsing its output gives
 * the same entries. Lookups and removals match entries by the hex tag text that TlvObject.getTag
 * returns.
 */
package com.dorroro.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * TLV对象的集合列表
 */

public class TlvList {
    /**
     * Untyped list that holds only TlvObject entries, because add is the only place that inserts;
     * get and the loops cast on that basis.
     */
    private List items = new ArrayList();

    public TlvList() {
    }

    /**
     * 解析16进制字符串为TLV集合
     *
     * @param hex 待转换的16进制字符串
     * @return TLV集合
     */
    public static TlvList parseHex(String hex) {
        return parse(ByteUtils2.hexToBytes(hex));
    }

    /**
     * 解析byte[]集合为TLV集合
     *
     * @param data 待转换的字节集合
     * @return TLV集合
     */
    public static TlvList parse(byte[] data) {
        TlvList list = new TlvList();
        int offset = 0;
        // Each entry uses at least a tag byte and a length byte, so offset always moves forward. A
        // truncated last entry makes parseAt throw instead of looping.
        while (offset < data.length) {
            TlvObject tlv = TlvObject.parseAt(data, offset);
            list.add(tlv);
            // Example: bytes 9F 02 01 FF form one entry with a two-byte tag 9F02, a length of 1
            // and the value FF; its raw length is 4, so offset goes from 0 to 4 and the loop ends.
            offset += tlv.getRaw().length;
        }
        return list;
    }

    /**
     * 获取TLV集合列表的长度
     *
     * @return 集合列表的长度
     */
    public int size() {
        return items.size();
    }

    /**
     * 获取TLV对象
     *
     * @param index 序号
     * @return TLV对象
     */
    public TlvObject get(int index) {
        return (TlvObject) items.get(index);
    }

    /**
     * 获取指定的Tlv对象集合列表
     *
     * @param tags TLV的标签值
     * @return Tlv对象集合列表
     */
    public TlvList select(String... tags) {
        // Entries follow the order of the tags argument and use the first match for each tag. A
        // tag given twice adds the same object twice.
        TlvList subList = new TlvList();
        for (String tag : tags) {
            TlvObject item = findByTag(tag);
            if (item != null) {
                subList.add(item);
            }
        }
        // An empty result is returned as null, not as an empty list, so callers must null-check.
        return subList.size() == 0 ? null : subList;
    }

    /**
     * 添加TLV对象
     *
     * @param tlv Tlv对象
     */
    public void add(TlvObject tlv) {
        // Rejects entries whose raw bytes are null, so toBytes and the tag lookups never meet an
        // entry without data.
        if (!tlv.isValid()) {
            throw new IllegalArgumentException("tlv is not valid!");
        }
        items.add(tlv);
    }

    /**
     * 指定保留的TLV标签列表，即只保留指定的Tlv对象
     *
     * @param tags 要保留的标签列表
     */
    public void retainTags(String... tags) {
        // contains uses String.equals, so each tag must match getTag's hex text exactly, including
        // letter case.
        List keep = Arrays.asList(tags);
        int index = 0;
        // The index moves on only when an item is kept, because remove(index) shifts the next item
        // into the same slot.
        while (index < items.size()) {
            TlvObject item = (TlvObject) items.get(index);
            if (!keep.contains(item.getTag())) {
                items.remove(index);
            } else {
                index++;
            }
        }
    }

    /**
     * 是否包含指定的Tlv标签
     *
     * @param tag 要验证的Tlv标签
     * @return true：包含
     * false：不包含
     */
    public boolean containsTag(String tag) {
        return findByTag(tag) != null;
    }

    /**
     * 将TLV对象列表转换为byte[]
     *
     * @return byte[]
     */
    public byte[] toBytes() {
        byte[][] itemBytes = new byte[items.size()][];
        for (int i = 0; i < items.size(); i++) {
            TlvObject item = (TlvObject) items.get(i);
            itemBytes[i] = item.getRaw();
        }
        return ByteUtils2.concat(itemBytes);
    }

    /**
     * 查找某标签的Tlv对象
     *
     * @param tag 要查找的标签
     * @return 符合条件的Tlv对象或null
     */
    public TlvObject findByTag(String tag) {
        // Returns the first entry with an equal tag, or null when there is none.
        Iterator<TlvObject> iterator = items.iterator();
        while (iterator.hasNext()) {
            TlvObject item = iterator.next();
            if (item.getTag().equals(tag)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 删除列表中指定标签的Tlv对象
     *
     * @param tags 要删除的Tlv标签
     */
    public void removeTags(String... tags) {
        List remove = Arrays.asList(tags);
        int index = 0;
        while (index < items.size()) {
            TlvObject item = (TlvObject) items.get(index);
            if (remove.contains(item.getTag())) {
                items.remove(index);
            } else {
                index++;
            }
        }
    }

    /**
     * 删除列表中的指定Tlv对象
     *
     * @param tag 要删除的Tlv标签
     */
    public void removeTag(String tag) {
        // Removes every entry with this tag, not just the first, using the same in-place
        // compaction as removeTags.
        int index = 0;
        while (index < items.size()) {
            TlvObject item = (TlvObject) items.get(index);
            if (tag.equals(item.getTag())) {
                items.remove(index);
            } else {
                index++;
            }
        }
    }

    @Override
    public String toString() {
        // An empty list falls back to Object.toString instead of an empty hex string.
        if (items.isEmpty()) {
            return super.toString();
        }
        return ByteUtils2.bytesToHex(toBytes());
    }

}
