/*
 * Struts action whose default execution resolves to the list view and which removes the current
 * session user's entry from the servlet context.
 */
package com.dorroro.login;

import com.dorroro.context2.BaseAction;
import com.dorroro.model4.Column2;
import com.dorroro.web2.LoginManager;
import com.dorroro.web3.ActionResult;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

public class OnlineUserAction extends BaseAction {

	private static final long serialVersionUID = 1L;

	private String userKey;

	private ActionResult result;
	private Column2 user;

	public OnlineUserAction() throws Exception {
		super();

	}

	@Override
	protected Object doExecute() throws Exception {

		return this.getViewName();
	}

	public void setResult(ActionResult result) {
		this.result = result;
	}

	public void setUser(Column2 user) {
		this.user = user;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public ActionResult getResult() {
		return result;
	}

	public String getUserKey() {
		return userKey;
	}

	protected String getViewName() throws Exception {

		return "list";
	}

	/**
	 * Looks up the user stored under LoginManager.USER_SESSION_ATTR and removes the
	 * application-wide attribute named by that user's id as a string; the session must hold a user
	 * there, since its id is read without a check.
	 */
	public void removeOnlineUser() throws Exception {
		HttpSession session = ServletActionContext.getRequest().getSession();
		Column2 user = (Column2) session.getAttribute(LoginManager.USER_SESSION_ATTR);

		ServletActionContext.getServletContext().removeAttribute(String.valueOf(user.getId()));

	}

	public Column2 getUser() {
		return user;
	}

}
