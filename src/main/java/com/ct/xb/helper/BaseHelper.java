/*
 * Subclasses supply their content view by overriding the single abstract onCreateContent hook.
 */
package com.ct.xb.helper;

import android.view.View;

public abstract class BaseHelper {

    /**
     * 创建内容
     */
    protected abstract View onCreateContent(View contentView);
}
