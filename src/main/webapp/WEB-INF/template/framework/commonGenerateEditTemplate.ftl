<form id="${Tname}_EDIT">
<#list KEY as k>
	<input type="hidden" name="${k.item}" value="<#noparse>${</#noparse>(row.${k.item})!''}"/>
</#list>
<#list Fields_Cols as f>
	<label>${f.text}</label><input name="${f.name}" data-type="${f.type}" value="<#noparse>${</#noparse>(row.${f.name})!''}"/>
</#list>
</form>
