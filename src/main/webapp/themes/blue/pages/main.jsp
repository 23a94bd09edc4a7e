<%@ page contentType="text/html; charset=UTF-8" %>
<html><body style="background:#cce"><h1>主页 (blue)</h1></body></html>
