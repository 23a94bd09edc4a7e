package com.soltalor.bld.bean;

import java.io.Serializable;

/**
 * The answer of the 10085 real-name check: result and message, and in data the transaction the
 * real-name plug-in is started with.
 */
public class Json10085 implements Serializable {
    private boolean result;
    private String message;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String transactionId;
        private String billId;
        private String account;
        private String channelCode;
        private String provCode;
        private String signature;

        public String getTransactionId() {
            return transactionId;
        }

        public String getBillId() {
            return billId;
        }

        public String getAccount() {
            return account;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public String getProvCode() {
            return provCode;
        }

        public String getSignature() {
            return signature;
        }
    }
}
