// the list of ${Tname}: its columns, its keys and its data source
var columns = [<#list Cols as c>{header: "${c.name}", dataIndex: "${c.index}"}<#if c_has_next>, </#if></#list>];
var keys = [<#list KEY as k>"${k.item}"<#if k_has_next>, </#if></#list>];
var listUrl = "../../ds?ds=DS_${Tname}";
