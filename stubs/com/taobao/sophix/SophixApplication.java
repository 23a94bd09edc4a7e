// Stand-in for the Aliyun Sophix hot-fix SDK (vendor, not served): an Application with no patching.
package com.taobao.sophix;

import android.app.Application;

public class SophixApplication extends Application {
}
