package elsato.zbkj.com.newxbsdk2.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * com.ct.xb's ID card with the reader's vendor code and name (shopType, shopName) and the error the
 * server gave, handed to the card screen as a Parcelable.
 */
public class IdentityCardInfo extends com.ct.xb.idcardscan.IdentityCardInfo implements Parcelable {
    public String shopType;
    public String shopName;
    public String error;

    public IdentityCardInfo() {
    }

    protected IdentityCardInfo(Parcel in) {
        String[] s = in.createStringArray();
        name = s[0]; sex = s[1]; nation = s[2]; birth = s[3]; address = s[4]; idNo = s[5]; police = s[6];
        start = s[7]; end = s[8]; uuid = s[9]; signStr = s[10]; timeTag = s[11]; originalBytesNotDecode = s[12];
        YNWSdentitycode = s[13]; JLEdentitycode = s[14]; YNWphoto = s[15]; mac = s[16];
        shopType = s[17]; shopName = s[18]; error = s[19];
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[]{name, sex, nation, birth, address, idNo, police, start, end, uuid,
                signStr, timeTag, originalBytesNotDecode, YNWSdentitycode, JLEdentitycode, YNWphoto, mac,
                shopType, shopName, error});
        dest.writeParcelable(bitmap, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IdentityCardInfo> CREATOR = new Creator<IdentityCardInfo>() {
        @Override
        public IdentityCardInfo createFromParcel(Parcel in) {
            return new IdentityCardInfo(in);
        }

        @Override
        public IdentityCardInfo[] newArray(int size) {
            return new IdentityCardInfo[size];
        }
    };
}
