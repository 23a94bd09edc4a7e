/*
 * Supplies a processor registered by the name "file-upload"; its execute body performs no action.
 */
package com.dorroro.command3;

import com.dorroro.config5.QueryElement;
import com.dorroro.query.QueryContext;

/**
 * 文件上传处理器
 *
 */
public class FileUploadProcessor implements QueryProcessor {
    @Override
    public String getName() {
        return "file-upload";
    }

    @Override
    public void execute(QueryContext ctx, QueryElement e) throws Exception {

    }
}
