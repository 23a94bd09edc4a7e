/*
 * Gathers file and directory paths, both under the app's private data folder and on external
 * storage, along with small int constants and a few mutable static values shared by the whole
 * process. Paths built from Environment.getExternalStorageDirectory() are computed once, when the
 * class is first initialised, and keep that location for the life of the process.
 */
package com.dorroro.config;

import android.os.Environment;

public class StoragePaths {

	public final static String ORG_TRADE_INFO_FILE     = "/data/data/com.android.cuppos_aidl/orgTradeInfo.dat";
	public final static String TEMP_FILE               = "/data/data/com.android.cuppos_aidl/tempfile.dat";
	public final static String BATCH_SEND_FINISH_FILE  = "/data/data/com.android.cuppos_aidl/BatchSendFinishfile.dat";
	public final static String ONLINE_ELE_RECEIPT_FILE = "/data/data/com.android.cuppos_aidl/onlineEleReceipt.dat";
	public final static String OFFLINE_ELE_RECEIPT_FILE = "/data/data/com.android.cuppos_aidl/offlineEleReceipt.dat";
	/**
	 * Directory constants end with a slash, so a file name can be appended directly.
	 */
	public final static String BILEVEL_SIGN_DIR        = "/data/data/com.android.cuppos_aidl/sign/bilevelSign/";

	public final static int SELECTION_0 = 0;
	public final static int SELECTION_1 = 1;
	public final static int OPTION_0 = 0;
	public final static int OPTION_1 = 1;
	public final static int OPTION_2 = 2;
	public final static int OPTION_3 = 3;
	public final static int OPTION_4 = 4;
	public final static int OPTION_5 = 5;
	public final static int OPTION_6 = 6;
	public final static int OPTION_7 = 7;
	public final static int OPTION_8 = 8;
	public final static int OPTION_9 = 9;
	public final static int OPTION_10 = 10;
	public final static int OPTION_11 = 11;
	public final static String LOGO_BMP_FILE         = "/data/data/com.android.cuppos_aidl/sign/logo.bmp";
	public final static String SIGN_IMAGE_FILE       = "/data/data/com.android.cuppos_aidl/sign/sign/examplepay.bmp";
	/**
	 * These are not compile-time constants because they call a method, so they are set during
	 * static initialisation, in declaration order.
	 */
	public final static String SIGN_DIR              = Environment.getExternalStorageDirectory().getPath() + "/com.android.cuppos_aidl/sign/sign/";
	public final static String EXTERNAL_ROOT_DIR     = Environment.getExternalStorageDirectory().getPath() + "/";
	public final static String SYSTEM_FONTS_DIR      = "/system/fonts/";
	/**
	 * Must stay below EXTERNAL_ROOT_DIR, because it reads that field during static initialisation
	 * and a forward reference to it by simple name would not compile.
	 */
	public final static String FONTS_DIR             = EXTERNAL_ROOT_DIR + "fonts/";
	/**
	 * Mutable static state shared across the process: every reader of currentPath or selectedIndex
	 * sees the last assignment. selectedIndex starts at 0.
	 */
	public static String currentPath = "";
	public static int selectedIndex ;
	/**
	 * Unlike the constants above, these flags are not final, so any code can reassign them and
	 * later readers get the new value. They start as the powers of two from 1 to 64.
	 */
	public static int FLAG_1 = 1;
	public static int FLAG_2 = 2;
	public static int FLAG_4 = 4;
	public static int FLAG_8 = 8;
	public static int FLAG_16 = 16;
	public static int FLAG_32 = 32;
	public static int FLAG_64 = 64;
	public final static String VIEW_INDEX_KEY = "viewIndex";
	public final static int CODE_110 = 110;
	/**
	 * These are further data files in the same private folder as the paths at the top of the
	 * class.
	 */
	public final static String STATUS_FILE = "/data/data/com.android.cuppos_aidl/status.dat";
	public final static String REVERSE_FILE = "/data/data/com.android.cuppos_aidl/reverse.dat";
	public final static String QUERY_FILE = "/data/data/com.android.cuppos_aidl/query.dat";
	public final static String OFFLINE_FILE = "/data/data/com.android.cuppos_aidl/offline.dat";
	public final static String MAG_OFFLINE_FILE = "/data/data/com.android.cuppos_aidl/MAGoffline.dat";
	public final static String DCIC_OFFLINE_FILE = "/data/data/com.android.cuppos_aidl/DCICGoffline.dat";
	public final static String EPIC_OFFLINE_FILE = "/data/data/com.android.cuppos_aidl/EPICGoffline.dat";
	public final static String SCRIPT_RESULT_OFFLINE_FILE = "/data/data/com.android.cuppos_aidl/ScriptResultoffline.dat";
	public final static String FAIL_UPLOAD_OFFLINE_FILE = "/data/data/com.android.cuppos_aidl/failUploadOffline.dat";

}
