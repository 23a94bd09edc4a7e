/*
 * Serializable holder for a token request, whose field names follow the OAuth 2.0 token
 * parameters; all values are set directly on public fields.
 */
package elsato.zbkj.com.newxbsdk2.network.request;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class NXBTokenRequest implements Serializable {

    public String grant_type;
    public String client_id;
    public String client_secret;
    public String username;
    public String password;
}
