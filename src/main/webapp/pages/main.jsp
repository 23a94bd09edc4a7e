<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>主页</h1><p>${sessionScope._Sunrise_Nav_Path}</p></body></html>
