<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>404</h1><p>请求的资源不存在</p></body></html>
