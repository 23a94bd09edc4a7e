package com.ct.xb.idcardscan;

import android.graphics.Bitmap;

/**
 * An ID card as a reader gives it: the card's fields, or the code of a reader whose data the
 * server holds (JLEdentitycode, YNWSdentitycode with YNWphoto).
 */
public class IdentityCardInfo {
    public String name;
    public String sex;
    public String nation;
    public String birth;
    public String address;
    public String idNo;
    public String police;
    public String start;
    public String end;
    public String uuid;
    public String signStr;
    public String timeTag;
    public String originalBytesNotDecode;
    public Bitmap bitmap;
    public String YNWSdentitycode;
    public String JLEdentitycode;
    public String YNWphoto;
    public String mac;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getSex() { return sex; }

    public void setSex(String sex) { this.sex = sex; }

    public String getNation() { return nation; }

    public void setNation(String nation) { this.nation = nation; }

    public String getBirth() { return birth; }

    public void setBirth(String birth) { this.birth = birth; }

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }

    public String getIdNo() { return idNo; }

    public void setIdNo(String idNo) { this.idNo = idNo; }

    public String getPolice() { return police; }

    public void setPolice(String police) { this.police = police; }

    public String getStart() { return start; }

    public void setStart(String start) { this.start = start; }

    public String getEnd() { return end; }

    public void setEnd(String end) { this.end = end; }

    public String getUuid() { return uuid; }

    public void setUuid(String uuid) { this.uuid = uuid; }

    public String getSignStr() { return signStr; }

    public void setSignStr(String signStr) { this.signStr = signStr; }

    public String getTimeTag() { return timeTag; }

    public void setTimeTag(String timeTag) { this.timeTag = timeTag; }

    public String getOriginalBytesNotDecode() { return originalBytesNotDecode; }

    public void setOriginalBytesNotDecode(String originalBytesNotDecode) { this.originalBytesNotDecode = originalBytesNotDecode; }

    public Bitmap getBitmap() { return bitmap; }

    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
}
