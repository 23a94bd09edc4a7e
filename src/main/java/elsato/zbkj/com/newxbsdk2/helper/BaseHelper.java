/*
 * Base for helpers whose subclasses build a content view from a given parent view.
 */
package elsato.zbkj.com.newxbsdk2.helper;

import android.view.View;

public abstract class BaseHelper {
    protected abstract View onCreateContent(View parent);
}
