/*
 * Holds a bank card list in the data field, with each card a DataBean that can be written to and
 * rebuilt from an Android Parcel. Parceling follows a fixed sequence: writeToParcel writes ten
 * values, nine Strings and one int. The Parcel constructor reads them back in the same order and
 * with the same types. CREATOR gives the framework a way to call that constructor. The outer class
 * itself is not Parcelable, so only individual DataBean entries travel this way.
 */
package com.soltalor.bld.bean.mybanks;

import android.os.Parcel;
import android.os.Parcelable;

import com.soltalor.bld.bean.BaseBean;

import java.util.List;

//银行卡列表的bean
public class MyBankListData extends BaseBean {


    /**
     * Null until setData is called; setData keeps the given list reference.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Parcelable {

        /**
         * BANK_LOGO_APP is declared first but is written and read last; what must match is its
         * position in the parcel sequence, not its declaration order.
         */
        private String BANK_LOGO_APP;
        private String BANK_CARD_CODE;
        private String BANK_CODE;
        private String BANK_LOGO;
        private String BANK_NAME;
        private String CARD_HOLDER;
        private String CARD_NO;
        /**
         * IF_DEFAULT is an int that starts at 0 and sits beside the String IF_DEFAULT_NAME;
         * nothing here keeps the two consistent.
         */
        private int IF_DEFAULT;
        private String IF_DEFAULT_NAME;
        private String PHONE_NUMBER;

        public String getBANK_LOGO_APP() {
            return BANK_LOGO_APP;
        }

        public void setBANK_LOGO_APP(String BANK_LOGO_APP) {
            this.BANK_LOGO_APP = BANK_LOGO_APP;
        }

        //实现parcelbale接口
        protected DataBean(Parcel in) {
            // This is the only declared constructor, and it rebuilds an entry from a Parcel; once
            // it exists, Java adds no no-argument constructor. The reads must mirror writeToParcel
            // exactly. For example, an extra string written before CARD_NO would be read into
            // CARD_NO, and the later reads would each land one slot off.
            BANK_CARD_CODE = in.readString();
            BANK_CODE = in.readString();
            BANK_LOGO = in.readString();
            BANK_NAME = in.readString();
            CARD_HOLDER = in.readString();
            CARD_NO = in.readString();
            // This is the only int in the sequence, and readInt here pairs with the writeInt that
            // is the seventh write.
            IF_DEFAULT = in.readInt();
            IF_DEFAULT_NAME = in.readString();
            PHONE_NUMBER = in.readString();
            BANK_LOGO_APP = in.readString();
        }

        /**
         * CREATOR is the static field Android looks up to unparcel a DataBean; newArray returns a
         * DataBean array of the requested size with every slot null.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public String getBANK_CARD_CODE() {
            return BANK_CARD_CODE;
        }

        public void setBANK_CARD_CODE(String BANK_CARD_CODE) {
            this.BANK_CARD_CODE = BANK_CARD_CODE;
        }

        public String getBANK_CODE() {
            return BANK_CODE;
        }

        public void setBANK_CODE(String BANK_CODE) {
            this.BANK_CODE = BANK_CODE;
        }

        public String getBANK_LOGO() {
            return BANK_LOGO;
        }

        public void setBANK_LOGO(String BANK_LOGO) {
            this.BANK_LOGO = BANK_LOGO;
        }

        public String getBANK_NAME() {
            return BANK_NAME;
        }

        public void setBANK_NAME(String BANK_NAME) {
            this.BANK_NAME = BANK_NAME;
        }

        public String getCARD_HOLDER() {
            return CARD_HOLDER;
        }

        public void setCARD_HOLDER(String CARD_HOLDER) {
            this.CARD_HOLDER = CARD_HOLDER;
        }

        public String getCARD_NO() {
            return CARD_NO;
        }

        public void setCARD_NO(String CARD_NO) {
            this.CARD_NO = CARD_NO;
        }

        public int getIF_DEFAULT() {
            return IF_DEFAULT;
        }

        public void setIF_DEFAULT(int IF_DEFAULT) {
            this.IF_DEFAULT = IF_DEFAULT;
        }

        public String getIF_DEFAULT_NAME() {
            return IF_DEFAULT_NAME;
        }

        public void setIF_DEFAULT_NAME(String IF_DEFAULT_NAME) {
            this.IF_DEFAULT_NAME = IF_DEFAULT_NAME;
        }

        public String getPHONE_NUMBER() {
            return PHONE_NUMBER;
        }

        public void setPHONE_NUMBER(String PHONE_NUMBER) {
            this.PHONE_NUMBER = PHONE_NUMBER;
        }

        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // The write order is six Strings, then the int flag, then three Strings, and the
            // Parcel constructor must read in exactly this order.
            parcel.writeString(BANK_CARD_CODE);
            parcel.writeString(BANK_CODE);
            parcel.writeString(BANK_LOGO);
            parcel.writeString(BANK_NAME);
            parcel.writeString(CARD_HOLDER);
            parcel.writeString(CARD_NO);
            parcel.writeInt(IF_DEFAULT);
            parcel.writeString(IF_DEFAULT_NAME);
            parcel.writeString(PHONE_NUMBER);
            parcel.writeString(BANK_LOGO_APP);
        }
    }
}
