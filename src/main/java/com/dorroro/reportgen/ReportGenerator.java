/*
 * Process-wide entry point that turns a report context into rendered output. generate creates each
 * pipeline component from a class name held in the model and stores the builder and providers on
 * the context. The builder then produces a ReportMatrix, and the renderer receives that matrix
 * together with the context.
 */
package com.dorroro.reportgen;

import com.dorroro.reportmodel.ReportModel;
import com.dorroro.util5.ObjectFactory;

/** 报表生成器，是报表功能总出口 */
public class ReportGenerator {
	private static ReportGenerator instance;

	private ReportGenerator() {}

	public static ReportGenerator getInstance() {
		// Created lazily on the first call.
		if (instance == null) { instance = new ReportGenerator(); }
		return instance;
	}

	/**
	 * 根据报表上下文生成报表。本方法按如下步骤生成报表： 1. 根据上下文的报表模型创建构造器、提供器和渲染器 2. 把构造器和提供器放入上下文 3.
	 * 由构造器根据上下文构造报表矩阵 4. 由渲染器渲染矩阵并返回
	 * 
	 * @param ctx
	 *            一个完整的报表上下文
	 * @throws ReportException
	 */
	public Object generate(ReportContext ctx) throws ReportException {
		try {
			ReportModel model = ctx.getModel();
			// Model fields map to components: generatorClass to the builder, type to columns,
			// chartType to rows, theme to params and subtitle to the renderer.
			ReportBuilder builder = (ReportBuilder) ObjectFactory.createInstance(ReportBuilder.class, model.getGeneratorClass());
			ctx.setBuilder(builder);
		
			ColumnProvider columnProvider = (ColumnProvider) ObjectFactory.createInstance(ColumnProvider.class, model.getType());
			ctx.setColumnProvider(columnProvider);

			RowProvider rowProvider = (RowProvider) ObjectFactory.createInstance(RowProvider.class, model.getChartType());
			ctx.setRowProvider(rowProvider);

			ParamProvider paramProvider = (ParamProvider) ObjectFactory.createInstance(ParamProvider.class, model.getTheme());
			ctx.setParamProvider(paramProvider);
			
		//	根据模型subtitle属性找到适合的渲染器
			ReportRenderer renderer = (ReportRenderer) ObjectFactory.createInstance(ReportRenderer.class, model.getSubtitle());
			
			// The providers are already on the context at this point, so the builder can reach
			// them while it builds.
			return renderer.render(builder.build(ctx), ctx);
		} catch (ReportException e) {
			throw e;
		} catch (Exception e) {
			// Any non-report failure, for example a NullPointerException from a context without a
			// model, is wrapped with a generic message; a ReportException is rethrown unchanged.
			throw new ReportException("生成报表失败", e);
		}
	}
}
