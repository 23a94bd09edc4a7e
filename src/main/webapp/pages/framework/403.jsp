<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>403</h1><p>没有访问该页面的权限</p></body></html>
