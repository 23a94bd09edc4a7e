package com.dorroro.light;

/**
 * Controls the lights named by LightType; every method reports success as a plain boolean, with no
 * failure detail.
 */
public interface LightController {
	/**
 	* 设置单个灯
 	* @param type 灯
 	* @param onTime 参数1
 	* @param offTime 参数2
 	* @return 设置的结果
 	*/
	public boolean setLight(LightType type, int onTime, int offTime);
	
	/**
	* 批量设置多个灯
	* @param types 灯数组
	* @return 设置的结果
	*/
	public boolean setLights(LightType[] types);
	
	/**
	* 闪烁指定的灯
	* @param types 需要闪烁的灯
 	* @param interval 参数1
 	* @param times 参数2
 	* @return 设置的结果 */
	public boolean blinkLights(LightType[] types,int interval ,int times);
	
	/**
	* 打开指定的灯 
	* @param types 需要打开的灯
 	* @return 设置的结果
 	*/
	public boolean turnOnLights(LightType[] types);
	
	/**
 	* 关闭指定的灯
 	* @param types 需要关闭的灯
 	* @return 设置的结果
 	*/
	public boolean turnOffLights(LightType[] types);
	
	/**
 	* 获取灯的描述信息
 	* @return 灯的名称数组
	*/
	public String[] getLightNames();	
	
}
