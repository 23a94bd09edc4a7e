/*
 * Serializable response holding identity card details as strings, with validity split into
 * separate start and end values, plus a photo field.
 */
package elsato.zbkj.com.newxbsdk2.network.response;

import java.io.Serializable;

public class NXBJingLunResponse implements Serializable {

    public String id;
    public String folk;
    public String gender;
    public String certType;
    public String expireStart;
    public String expireEnd;
    public String name;
    public String birthday;
    public String address;
    public String agency;
    public String photo;
}
