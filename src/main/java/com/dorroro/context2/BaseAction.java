/*
 * Lets actions fetch service beans from the shared Spring context.
 */
package com.dorroro.context2;

import com.dorroro.util5.StringUtils2;

import org.springframework.context.ApplicationContext;

public abstract class BaseAction extends com.dorroro.web3.BaseAction {

	/**
	 * An empty bean name falls back to the first bean name registered for clazz, and throws when
	 * there is none. The bean found is cast to ServiceBase.
	 */
	protected ServiceBase getService(Class clazz, String bean) throws Exception {
		ApplicationContext context = SpringContextHolder.getContext();

		if (StringUtils2.isEmpty(bean)) {
			String[] names = context.getBeanNamesForType(clazz);
			if (names == null || names.length == 0) {
				throw new Exception("未能找到 [" + clazz.getName() + "] 的实例，请确保在Spring的配置中进行了配置");
			}
			bean = names[0];
			log.debug("找到Bean实例 [name: " + bean + ", class: " + clazz.getName() + "]");
		}
		return (ServiceBase) context.getBean(bean);
	}
}
