<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>用户管理</h1></body></html>
