/*
 * Serializable request that pairs device and app details with a list of NXBErrorListEntity
 * records, so several errors go out in one request.
 */
package elsato.zbkj.com.newxbsdk2.network.request;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class NXBErrorRequest implements Serializable {

    public String operatingSystem;
    public String phonemodel;
    public String osVersion;
    public String errorSource;
    public String appVersion;
    /**
     * Holds any number of error records; an empty or null list simply sends none.
     */
    public List<NXBErrorListEntity> errorList;
}
