[<#list combo as c>{"id":"${(c.value!"")?json_string}","text":"${(c.name!"")?json_string}"<#if c.enabled?? && c.enabled>,"selected":true</#if>}<#if c_has_next>,</#if></#list>]
