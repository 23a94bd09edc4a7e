/*
 * Holds one row of the code control table: the prefix, the date format, the counter, its format,
 * and the cycle after which the counter resets.
 */
package com.dorroro.autocode;

import java.util.Date;

public class SnControl {
    /**
     * The cycle values are compared in nextSerialNumber. DAILY, WEEKLY, MONTHLY and YEARLY reset
     * the counter at each new day, week, month or year. NONE, the default, has no case there, and
     * OTHER only breaks, so neither of them ever resets.
     */
    public static final int NONE = 0;
    public static final int DAILY = 1;
    public static final int WEEKLY = 2;
    public static final int MONTHLY = 3;
    public static final int OTHER = 4;
    public static final int YEARLY= 5; 

    /**
     * 编码类型
     */
    private String snType;

    /**
     * 前缀
     */
    private String prefix;

    /**
     * 上次更新日期
     */
    private Date lastDate;

    /**
     * 编码日期格式，如yyyyMMdd
     */
    private String dateFormat;

    /**
     * 编码流水号
     */
    private long snNumber;

    /**
     * 编码流水号的格式
     */
    private String seqFormat;

    /**
     * 周期类型 NONE=0; DAILY=1; WEEKLY=2; MONTHLY=3; OTHER=4; YEARLY=5;
     */
    private int cycleType = NONE;

    public int getCycleType() {
        return cycleType;
    }

    public void setCycleType(int cycleType) {
        this.cycleType = cycleType;
    }

    /**
     * Holds the last number issued; nextSerialNumber writes it back after persisting the
     * incremented value.
     */
    public void setSnNumber(long snNumber) {
        this.snNumber = snNumber;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * generateCode sets this to the current time when the stored value is null, so the reset
     * comparison always has a date.
     */
    public void setLastDate(Date lastDate) {
        this.lastDate = lastDate;
    }

    public Date getLastDate() {
        return lastDate;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getPrefix() {
        return prefix;
    }

    /**
     * An empty value is replaced by "#" in generateCode. Its length sets the largest value of the
     * sequence.
     */
    public void setSeqFormat(String seqFormat) {
        this.seqFormat = seqFormat;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setSnType(String snType) {
        this.snType = snType;
    }

    public long getSnNumber() {
        return this.snNumber;
    }

    public String getSeqFormat() {
        return this.seqFormat;
    }

    public String getSnType() {
        return snType;
    }
}
