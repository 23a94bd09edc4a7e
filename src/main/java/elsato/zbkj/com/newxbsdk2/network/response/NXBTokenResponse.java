/*
 * Token response with access and refresh tokens; expires_in is kept as a string rather than a
 * number.
 */
package elsato.zbkj.com.newxbsdk2.network.response;

import java.io.Serializable;

@SuppressWarnings("ALL")//自动生成的类
public class NXBTokenResponse implements Serializable {

    public String access_token;
    public String refresh_token;
    public String expires_in;
}
