/*
 * Holds project constants on top of JnConstants: a document folder name, a read-data key, card
 * type codes, a Bluetooth device request code, and a server host with its port.
 */
package com.soltalor.xhjx;

import com.raldazo.jnlibs.JnConstants;

/**
 * 项目常量
 */
public class XhConstants extends JnConstants {
    /**
     * XhUtils passes this folder name to JnUtils when saving images.
     */
    public static final String DOCUMENT_PATH = "SoltaLor";
    public static final String READ_DATA = "idcard";

    public static final class SENTER_CARD_TYPE {
        public static final int BK = 0;
        public static final int CK = 1;
    }

    public static final class REQUEST {
        public static final int BLUE_DEVICE = 101;
    }

    public static final class SENTER {
        public static final String SERVER = "senter-online.cn";
        public static final int PORT = 10002;
    }

}
