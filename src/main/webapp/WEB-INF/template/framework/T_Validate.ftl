{"header":{"code":-97,"message":"<#list messages as m>${m}<#if m_has_next>;</#if></#list>"},"body":{}}
