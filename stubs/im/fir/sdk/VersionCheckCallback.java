// Stand-in for the FIR.im SDK (vendor, not served): the callback of a version check.
package im.fir.sdk;

public interface VersionCheckCallback {
    void onSuccess(String versionJson);

    void onFail(Exception exception);
}
