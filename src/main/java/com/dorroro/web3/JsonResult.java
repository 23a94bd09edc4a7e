/*
 * Struts result that writes the ActionResult from the "_json" request attribute as JSON, converted
 * by ConfigParser. The response is reset and its encoding set. A content type is applied only when
 * the action placed one in the "_ContentType" attribute.
 */
package com.dorroro.web3;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.dorroro.json.ConfigParser;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web2.PathConfig;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.dispatcher.StrutsResultSupport;

/**
 * JSON格式的返回，用于在页面之中发送ActionResult对象
 */
public class JsonResult extends StrutsResultSupport {

	/**
	 * Prints the JSON of a sample ActionResult with code 1, so the serialization can be checked by
	 * hand.
	 */
	static public void main(String[] args) throws Exception {
		ActionResult result = new ActionResult(new ResultStatus(1, "hello"), "测试");
		System.out.println(ConfigParser.toJson(result));
	}

	@Override
	protected void doExecute(String finalLocation, ActionInvocation invocation) throws Exception {
		ActionContext ctx = invocation.getInvocationContext();
		HttpServletRequest request = (HttpServletRequest) ctx.get("com.opensymphony.xwork2.dispatcher.HttpServletRequest");
		HttpServletResponse response = (HttpServletResponse) ctx.get("com.opensymphony.xwork2.dispatcher.HttpServletResponse");
		response.reset();
		response.setCharacterEncoding(PathConfig.getClassesPath());
		String contentType = (String) request.getAttribute("_ContentType");
		if (!StringUtils2.isEmpty(contentType)) {
			response.setContentType(contentType);
		}

		// BaseAction.execute stores either the action's own ActionResult or a wrapped payload
		// under this attribute.
		ActionResult result = (ActionResult) request.getAttribute("_json");
		PrintWriter out = response.getWriter();

		// A serialisation error is printed and rethrown, so the client gets an error status.
		try {
			out.write(ConfigParser.toJson(result));
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

}
