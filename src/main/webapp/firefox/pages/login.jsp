<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>登录 (Firefox)</h1>
<form action="../login_login.action" method="post">
<input name="loginName"/> <input name="password" type="password"/> <input name="validateCode"/>
<img src="../captcha.action"/> <input type="submit" value="登录"/>
</form></body></html>
