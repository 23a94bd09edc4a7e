/*
 * SQL function named SUPermission that builds an IN subquery limiting rows to those the current
 * login user may see. The name of the first argument picks the dimension (area, net or sp), and
 * the user's status picks which tables the subquery walks. Every fragment that receives SQL binds
 * the user id as its only parameter. When no branch matches, the returned fragment has no SQL set.
 */
package com.dorroro.permission;

import com.dorroro.model4.Column2;
import com.dorroro.query.QueryContext;
import com.dorroro.sqlfunc.FunctionArg;
import com.dorroro.sqlfunc.SqlFragment;
import com.dorroro.sqlfunc.SqlFunction;
import com.dorroro.web2.LoginManager;
import com.dorroro.web2.SystemContext;
import com.dorroro.web2.ValidationRule;

public class DataPermission implements SqlFunction
{
	
	
	@Override
	public SqlFragment execute(QueryContext context, FunctionArg... args)
	{
		SqlFragment sf = new SqlFragment();
		ValidationRule loginUser = LoginManager.getCurrentUser();
		Column2 userSession = (Column2) SystemContext.getSession().getAttribute("_com_renletro_UserSesion");
		loginUser.getId().longValue();
		
		// Status 0 handles area, net and sp. A second argument named departmentArea switches area
		// to the department tree.
		if(loginUser.getStatus() == 0)
		{
			if(args[0].getName().equals("area"))
			{
				if(args.length>=2 && args[1].getName().equals("departmentArea")){
					// The hierarchical query starts from the user's department and follows
					// parent_id links downward, so every descendant department is included as
					// well.
					sf.setSql(" in (  select ia.id from sys_p_department ia start with ia.id  in(  select kspu.dept_id from sys_p_user kspu  where kspu.id = ?  )  connect by prior ia.id=ia.parent_id   ) ");				
				}else{
					sf.setSql(" in (select kevin.area_id from sys_p_user_oa kevin where kevin.user_id = ? ) ");
				}
				sf.setParams(new Object[]{loginUser.getId()});
				return sf;
			}
			if(args[0].getName().equals("net"))
			{
				sf.setSql(" in (select kevin.net_id from sys_p_user_n kevin where kevin.user_id = ? ) ");
				sf.setParams(new Object[]{loginUser.getId()});
				return sf;
			}
			if(args[0].getName().equals("sp"))
			{
				sf.setSql(" in (select  distinct kv.sp_id from sys_bi_net kv where kv.id in (select  spnwj.net_id  from sys_p_user_n spnwj where spnwj.user_id = ?))\t");
				sf.setParams(new Object[]{loginUser.getId()});
				return sf;
			}
			return sf;
		}
		// Status 1 derives area and net from the user's service provider and has no sp case.
		if(loginUser.getStatus() == 1)
		{
			if(args[0].getName().equals("area"))
			{
				// It starts from the provider's non-null area_id and walks down the area tree
				// through parent_id, so sub-areas of that area match too.
				sf.setSql(" in (  select ia.id from sys_bi_org_area ia start with ia.id  in (  select distinct ksbsp.area_id from  sys_bi_service_provider ksbsp  ,sys_p_user kspu  where 1=1  and kspu.sp_id = ksbsp.id  and kspu.id = ?  and ksbsp.area_id is not null  )  connect by prior ia.id=ia.parent_id  ) ");
				sf.setParams(new Object[]{loginUser.getId()});
				return sf;
			}
			if(args[0].getName().equals("net"))
			{
				// Only nets whose status_id is 1 and whose sp_id equals the user's sp_id qualify.
				sf.setSql(" in (  select kevin.id from sys_bi_net kevin  ,sys_p_user kspu  where  kevin.status_id = 1  and kevin.sp_id = kspu.sp_id  and kspu.id = ? ) ");
				sf.setParams(new Object[]{loginUser.getId()});
				return sf;
			}
			return sf;
		}
		// 其他用户类型
		{
			// Any other status derives area and net from the single net_id on the user's own row.
			// Any other name falls through to the fragment with no SQL.
			if(args[0].getName().equals("area"))
			{
				sf.setSql(" in( select distinct ksbn.area_id from sys_bi_net ksbn,sys_p_user kspu where ksbn.id = kspu.net_id and kspu.id = ? )\t");
				sf.setParams(new Object[]{loginUser.getId()});
				return sf;
			}
			if(args[0].getName().equals("net"))
			{
				sf.setSql(" in(select distinct kspu.net_id  from sys_p_user kspu  where kspu.id = ?)\t");
				sf.setParams(new Object[]{loginUser.getId()});
				return sf;
			}
		}
		return sf;
	}
	
	@Override
	public String getName() {
		return "SUPermission";
	}
}
