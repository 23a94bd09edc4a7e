package com.dorroro.report;

import com.dorroro.reportgen.ReportContext;
import com.dorroro.reportgen.ReportException;
import com.dorroro.reportgen.ReportMatrix;
import com.dorroro.reportgen.ReportRenderer;

/**
 * 图片报表生成器
 */
public class ImageReport implements ReportRenderer {
	/**
	 * @see com.dorroro.reportgen.ReportRenderer#render(ReportMatrix,
	 *      ReportContext)
	 */
	@Override
	public Object render(ReportMatrix dataset, ReportContext context)
			throws ReportException {
		// 渲染为图片数据
		return renderBytes(dataset, context);
	}

	/**
	 * 渲染为图片数据
	 * 
	 * @param dataset
	 *            报表数据集
	 * @param context
	 *            报表生成环境
	 * @return 图片数据
	 * @throws ReportException
	 *             如果渲染图片失败
	 */
	public byte[] renderBytes(ReportMatrix dataset, ReportContext context)
			throws ReportException {
		// TODO 图片报表生成
		return new byte[0];
	}
}
