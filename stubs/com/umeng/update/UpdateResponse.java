// Stand-in for the Umeng update SDK (vendor, discontinued): the update an update check reports.
package com.umeng.update;

public class UpdateResponse {
    public String version;
    public String updateLog;
    public String path;
}
