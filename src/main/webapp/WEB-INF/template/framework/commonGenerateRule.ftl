<forms>
	<form id="${Tname}_EDIT" name="${Tname}" validate="true">
<#list Fields_Cols as f>
		<field id="${f.name}" validate="true" type="string"><name>${f.text}</name></field>
</#list>
	</form>
</forms>
