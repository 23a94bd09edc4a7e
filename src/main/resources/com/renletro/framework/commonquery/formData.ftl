{"rowcount":${rowcount?c},"rows":[<#list rows as row>{<#list row as e>"${e.key?json_string}":"${(e.value!"")?string?json_string}"<#if e_has_next>,</#if></#list>}<#if row_has_next>,</#if></#list>]}
