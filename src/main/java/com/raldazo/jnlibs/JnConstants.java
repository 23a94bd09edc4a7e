/*
 * Groups shared constants into nested holder classes: request codes for gallery, camera and
 * contacts; action codes for list changes; timing, log tag and OS settings; URI scheme prefixes
 * for resources; and service result codes.
 */
package com.raldazo.jnlibs;

public class JnConstants {

	public final static class REQUEST {
		public static final int OPEN_GALLERY = 101;
		public static final int OPEN_CAMERA = 102;
		public static final int OPEN_CONTACTS = 104;
	}

	public final static class REQUEST_ACTION {
		// 无
		public static final int NONE = 0;
		// 插入
		public static final int INSERT = 1;
		// 修改
		public static final int MODIFIED = 2;
		// 删除
		public static final int DELETE = 3;
		// 为空
		public static final int EMPTY = 4;
		// 重载
		public static final int RELOAD = 5;
		// 销毁
		public static final int FINISH = 6;
	}

	public final static class CONFIG {
		/**
		 * Milliseconds. JnActivity.doubleBackToExit uses it as the window in which a second back
		 * press counts as the exit gesture.
		 */
		public static final int LOAD_DISPLAY_TIME = 2000;
		public static final String LOG_TAG = "com.raldazo.logger";
		public static final int OS = 1;
	}

	public final static class RES_PROTOCOL {
		public static final String HTTP = "http://";
		public static final String FILE = "file://";
		public static final String CONTENT = "content://";
		public static final String ASSETS = "assets://";
		public static final String DRAWABLE = "drawable://";
	}

	public final static class SERV {
		public static final int SUCCESS = 0;
		public static final int CUSTOM_ERR = 9000;
	}
}
