/*
 * Module whose start hooks ConnectionCheckTask into FrameworkFilter, so leftover transactions are
 * ended before each request.
 */
package com.dorroro.db;

import com.dorroro.module.Module;
import com.dorroro.web2.FrameworkFilter;

/**
 * 数据库工具模块。
 */
public class DbModule implements Module {

  @Override
  public String getName() {
    return "DBModule";
  }

  @Override
  public void start() {
    FrameworkFilter.getInstance().addListener(new ConnectionCheckTask());
  }

}
