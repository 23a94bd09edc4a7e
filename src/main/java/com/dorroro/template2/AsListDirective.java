/*
 * Registered as the aslist directive, it reads the template variable named by name and turns it
 * into a java.util.Collection. It can pad that collection with nulls up to a minimum size, then
 * stores it under var, or under name when var is absent. execute reads the parameters and
 * toCollection does the conversion. Nothing is rendered, and the body is not used.
 */
package com.dorroro.template2;

import com.dorroro.util5.StringUtils2;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 将变量转换为列表
 * <pre>
 * 
 * 关键词 		aslist
 * 参数 		
 * 				name:需要转换的变量名称
 * 				var ：保存结果的变量名称(默认与name相同)
 * 				size ：列表的最小长度,不足时以空值填补
 * 功能描述 	根据变量创建一个列表
 * 
 * 示例
 * 	
 *  	<@aslist name="varList"/>
 *  	<#list varList as i>${i}</#list>
 * 
 * </pre>
 */
@SuppressWarnings("unchecked")
public class AsListDirective implements TemplateDirectiveModel {

	/**
	 * Null gives an empty list and a Collection is returned as the same object. Object arrays and
	 * int, float, short, long, double and byte arrays are copied into a new ArrayList with boxed
	 * elements. Anything else, char[] and boolean[] included, becomes a one-element list.
	 */
	private Collection toCollection(Object obj,Integer size){
		Collection c;
		if (obj==null){
			c=new ArrayList();
		}else if (obj instanceof Collection){
			c=(Collection) obj;
		}else if (obj instanceof Object[]){
			c=new ArrayList(Arrays.asList((Object[])obj));
		}else{
			c=new ArrayList();
			if (obj instanceof int[]){
				int[] array=(int[])obj;
				for (int i=0;i<array.length;i++){
					c.add(array[i]);
				}
			}else if (obj instanceof float[]){
				float[] array=(float[])obj;
				for (int i=0;i<array.length;i++){
					c.add(array[i]);
				}
			}else if (obj instanceof short[]){
				short[] array=(short[])obj;
				for (int i=0;i<array.length;i++){
					c.add(array[i]);
				}
			}else if (obj instanceof long[]){
				long[] array=(long[])obj;
				for (int i=0;i<array.length;i++){
					c.add(array[i]);
				}
			}else if (obj instanceof double[]){
				double[] array=(double[])obj;
				for (int i=0;i<array.length;i++){
					c.add(array[i]);
				}
			}else if (obj instanceof byte[]){
				byte[] array=(byte[])obj;
				for (int i=0;i<array.length;i++){
					c.add(array[i]);
				}
			}else{
				c.add(obj);
			}
		}
		// Padding only grows the list: int[]{1,2} with size 4 gives [1, 2, null, null], while size
		// 1 leaves both elements. For a Collection input the nulls are appended to that same
		// collection.
		if (size!=null){
			// 以空值填补到指定长度
			if (c.size()<size.intValue()){
				int missing=size.intValue()-c.size();
				for (int i=0;i<missing;i++){
					c.add(null);
				}
				return c;		
			}
		}
		return c;
	}
	
	public static void runAsListDemo(String args[]) throws Exception{
		TemplateEngine.processStringTo("<@aslist name=\"test\"/><#list test as i>${i}</#list>", new HashMap(),new PrintWriter(System.out));
	}
	
	/**
	* {@inheritDoc}
	*/
	public void execute(final Environment env, final Map params,
			final TemplateModel[] loopVars, final TemplateDirectiveBody body)
			throws TemplateException, IOException {
			if (!params.containsKey("name")) {
				throw new TemplateException(
						"aslist 指令必需传入 name 参数", env);
			}
			String name=params.get("name").toString();
			String var=name;
			if (params.containsKey("var")){
				var=params.get("var").toString();
			}
			// size stays null when the parameter is absent, and a null size skips padding.
			Integer size=null;
			if (params.containsKey("size")){
				// 列表的最小长度
				 size = StringUtils2.toInteger(StringUtils2.asString(params.get("size")));
			}
			env.__setitem__(var, toCollection(env.__getitem__(name),size));
		}

}
