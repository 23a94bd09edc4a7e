// Stand-in for the Aliyun Sophix hot-fix SDK (vendor, not served): names the real Application.
package com.taobao.sophix;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SophixEntry {
    Class<?> value();
}
