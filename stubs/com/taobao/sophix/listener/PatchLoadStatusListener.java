// Stand-in for the Aliyun Sophix hot-fix SDK (vendor, not served).
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
