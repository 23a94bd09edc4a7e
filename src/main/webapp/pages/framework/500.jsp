<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>500</h1><p>请求处理失败，请稍后重试</p></body></html>
