<#-- HtmlReport: a plain table, one row per x-axis item, one column per series -->
<table border="1">
<tr><th></th><#list series as m><th>${m.displayLabel?html}</th></#list></tr>
<#list dataset.getMatrix(xaxis, series) as row>
<tr><th>${xaxis[row_index].displayLabel?html}</th><#list row as s><td><#if s?? && s.limit.value??>${s.limit.value}</#if></td></#list></tr>
</#list>
</table>
