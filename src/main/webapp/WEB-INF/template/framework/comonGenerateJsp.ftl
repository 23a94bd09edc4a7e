<%@ page contentType="text/html; charset=UTF-8"%>
<html>
<head><title>${Tname}</title><script src="commonGenerateJs.js"></script></head>
<body>
<form id="search"><#list Search as s>${s.text} <input name="${s.name}" type="${s.type}"/> </#list></form>
<table id="grid"><tr><#list Cols as c><th>${c.name}</th></#list></tr></table>
</body>
</html>
