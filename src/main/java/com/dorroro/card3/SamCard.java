/*
 * Per-slot SAM card handles, with one shared instance for each slot number. getInstance looks the
 * slot up in a static map while holding that map's lock, and creates and stores the instance on
 * first use. The private constructor names each card from its slot, so slot 2 becomes SAM2CARD.
 */
package com.dorroro.card3;

import java.util.HashMap;

/**
 * 用户的sam卡实现类
 */
public class SamCard extends UserCard2 {

    private static HashMap instances = new HashMap(); //保存sam卡操作类的实例
    private int slot = -1; //保存本sam卡的卡槽号

    /**
     * 构造函数
     * @param slot 卡槽号
     */
    private SamCard(int slot) {
        super("SAM" + slot + "CARD");
        this.slot = slot;
    }

    /**
     * 获取指定卡槽号的SAM卡操作类的实例
     * @param slot 卡槽号
     * @return SAM卡操作类的实例
     */
    public static SamCard getInstance(int slot) {
        synchronized (instances) {
            // get(slot) autoboxes to the same Integer key that put stores below, so a second call
            // for slot 2 returns the instance the first call created.
            SamCard currentCard = (SamCard) instances.get(slot);
            if (currentCard != null) {
                return currentCard;
            }

            Integer key = Integer.valueOf(slot);
            currentCard = new SamCard(slot);
            instances.put(key, currentCard);

            return currentCard;
        }
    }

    /**
     * 获取本SAM卡操作类实例的卡槽号
     * @return SAM卡操作类实例的卡槽号
     */
    public int getSlot() {
        return slot;
    }

}
