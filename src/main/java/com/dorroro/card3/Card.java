package com.dorroro.card3;

import com.dorroro.exception2.TokenException;

/**
 * 卡片操作接口
 */
public interface Card {

    /**
     * 复位卡片
     * @throws TokenException 异常
     */
    void reset() throws TokenException;

    /**
     * 监测卡片是否存在
     * @return true 存在，卡片存在;false 不存在，卡片不存在
     * @throws TokenException 异常
     */
    boolean checkPresence() throws TokenException;

    /**
     * 获取卡名称
     * @return 卡片名称
     */
    String getName();

    /**
     * 获取卡片ID
     * @return 卡片ID
     */
    String getCardId();

}
