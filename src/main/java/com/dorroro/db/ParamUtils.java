/*
 * Helpers that reshape request-style parameter maps and name/value arrays; both map-producing
 * methods return CaseInsensitiveMap instances.
 */
package com.dorroro.db;

import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.StringUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 参数传值的处理类。
 */
public class ParamUtils {
  /**
   * 把具有多个参数值的MAP，转换成只有单个参数的值形式的MAP。
   * 
   * @param strValLst 服务的request中传递的参数对象。
   * @return 更改之后的参数集。
   */
  static public Map toSingleValueMap(Map strValLst){
    
    Map toMap = new CaseInsensitiveMap();
    Iterator iter=strValLst.keySet().iterator();
    while(iter.hasNext()){
      String key=(String)iter.next();
      // Each value must be a String[]; any other type fails with ClassCastException.
      String[] values = (String[])strValLst.get(key);
      if (values!=null) {
        Object val = values;
        // Null and empty arrays are dropped, a lone empty value is dropped, a lone value is
        // unwrapped and longer arrays are kept whole: a=["x"] gives a="x", b=["",""] stays an
        // array and c=[""] is skipped.
        if (values.length > 0) {
          if (values.length == 1) {
            if (StringUtils2.isEmpty(values[0])) {
              continue;
            }
            val = values[0];
          }
          toMap.put(key, val);
        }
      }
    }
    return toMap;
  }
  public static Map toMap(String[] names, Object[] vals) {
    Map ms = new CaseInsensitiveMap(true);
    if (names == null || vals == null) {
      return ms;
    }
    // Pairs stop at the shorter array, so three names and two values give two entries.
    for (int i = 0; i < names.length; i++) {
      if (i >= vals.length) {
        break;
      }
      ms.put(names[i], vals[i]);
    }
    return ms;
  }
  /**
   * 根据指定的MAP，把指定的参数值分开，返回的是Object数组的数组，
   * 其中第一个是数组是参数名称的数组，另一个数组是参数值。
   * 
   * @param keys 指定参数的集合
   * @param map 需要从中取值的MAP。
   * @return Object数组的数组,
   * <p> 其中第一个是数组是参数名称的数组，另一个数组是参数值的数组。
   * <P> 这两个数组的长度是相等的。
   *  
   */
  public static Object[][] splitByKeys(String[] keys, Map map) {
    Object[][] rets=new Object[2][];
    List keyLst=new ArrayList();
    List valLst=new ArrayList();
    for(int i=0;i<keys.length;i++){
      // containsKey keeps keys that map to null, and output follows the order of keys, so both
      // arrays stay the same length.
      if(map.containsKey(keys[i])){
        keyLst.add(keys[i]);
        valLst.add(map.get(keys[i]));
      }
    }
    rets[0]=(String[])keyLst.toArray(new String[keyLst.size()]);
    rets[1]=valLst.toArray();
    return rets;
  }
}
