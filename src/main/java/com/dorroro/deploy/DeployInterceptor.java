package com.dorroro.deploy;

import com.dorroro.web2.Interceptor2;
import com.dorroro.web2.RequestContext;

import javax.servlet.ServletException;

class DeployInterceptor implements Interceptor2 {
	final DeployManager deployer;
	/**
	 * 构造方法
	 * @param  deployer
	 */
	DeployInterceptor(DeployManager deployer) {
		this.deployer = deployer;
	}

	@Override
	public int getOrder() {
		// Order 0 for this interceptor.
		return 0;
	}

	/**
	 * 正在部署时，等待部署完成后再处理请求
	 */
	@Override
	public boolean preHandle(RequestContext context) throws ServletException {

	    // A request arriving during a deploy waits on deployLock until the deploy has finished;
	    // an interrupt ends the request with an exception.
	    synchronized (deployer.deployLock) {
	        while (deployer.deploying){
	            try {
	                deployer.deployLock.wait();
	            } catch (InterruptedException e) {
	                e.printStackTrace();
	                Thread.currentThread().interrupt();
	                throw new ServletException(e);
	            }
	        }
	    }

	    return true;
	}

	@Override
	public void postHandle(RequestContext context) throws ServletException {}
}
