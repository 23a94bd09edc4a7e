<?xml version="1.0" encoding="UTF-8"?>
<!-- Queries of ${Tname}, generated from its object. -->
<query-config>
	<query id="Q_${Tname}_LIST" type="resultset">
		<stmt>select <#list Cols as c>${c.index}<#if c_has_next>,</#if></#list> from ${Mname}</stmt>
	</query>
	<query id="Q_${Tname}_SAVE" type="update">
		<stmt>update ${Mname} set <#list Fields_Cols as f>${f.name} = [${f.name}]<#if f_has_next>, </#if></#list> where <#list KEY as k>${k.item} = [${k.item}]<#if k_has_next> and </#if></#list></stmt>
	</query>
</query-config>
