/*
 * Builds a map from column name to title for one import id and exposes it to the template in two
 * ways: as the variable colmap, and through the thread-local map of ColmapLookup. It must run
 * before ColmapLookup calls on the same thread.
 */
package com.dorroro.template4;

import com.dorroro.db.BeanListHandler;
import com.dorroro.db.ParamUtils;
import com.dorroro.model3.Profile;
import com.dorroro.query.QueryContext;
import com.dorroro.query.QueryExecutor;
import com.dorroro.util5.StringUtils2;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 列映射指令：按 importId 查询导入字段映射，把列名到标题的映射放入模板变量
 * <code>colmap</code>，并交给 {@link ColmapLookup} 使用。
 */
public class ImportColmapDirective implements TemplateDirectiveModel {

    public void execute(Environment env, Map params, TemplateModel[] loopVars, TemplateDirectiveBody body)
        throws TemplateException, IOException {
        // The importId parameter wins; if it does not parse as a long, the template variable
        // importId is tried instead.
        String strImportId = StringUtils2.asString(params.get("importId"));
        Long importId = StringUtils2.toLong(strImportId);
        if ( importId == null ) {
            importId = StringUtils2.toLong(StringUtils2.asString(env.__getitem__("importId")));
        }
        if ( importId == null ) {
            throw new TemplateException("请提供正确的 importId 参数", env);
        }
        // 获取对应的库信息
        try {
            List list = (List)QueryExecutor.executeProcWithHandler("/com/renletro/service/fileimport/Q_FILE_IMPORT.xml",
                "Q_FILE_IMPORT_MAPPING_LIST", ParamUtils.toMap(new String[] {
                    "import_id"
                }, new Object[] {
                    importId
                }), QueryContext.createDefault(), new BeanListHandler(Profile.class));
            // An empty or null result still installs an empty map, so later lookups return null.
            Map colmap = new HashMap();
            if ( list != null ) {
                Iterator iter = list.iterator();
                while (iter.hasNext()) {
                    Profile profile = (Profile)iter.next();
                    // When a name repeats, the later row's title wins.
                    colmap.put(profile.getName(), profile.getTitle());
                }
            }
            env.__setitem__("colmap", colmap);
            // Only the current render thread sees this map.
            ColmapLookup.setMap(colmap);

        }
        catch (Exception e) {
            // Any failure in the query or the mapping is rethrown as a TemplateException.
            throw new TemplateException(e, env);
        }

    }

}
