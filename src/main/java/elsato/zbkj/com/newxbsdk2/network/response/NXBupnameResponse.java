/*
 * Empty serializable response; the class only marks the reply type.
 */
package elsato.zbkj.com.newxbsdk2.network.response;

import java.io.Serializable;

public class NXBupnameResponse implements Serializable {
}
