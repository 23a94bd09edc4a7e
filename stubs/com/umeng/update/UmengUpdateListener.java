// Stand-in for the Umeng update SDK (vendor, discontinued).
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
