/*
 * Lays out the group map from ChartConfigProvider.provideParams as header levels. buildNodes turns
 * the map into name-to-SeriesNode entries with parent links, getDepth numbers levels from 1 at the
 * top, computeSpan counts the leaves under each node, and layoutLevels groups the nodes by depth
 * into one array per level. For {'a':['1','2'],'b':['3','4','c'],'c':['d','e','f']} the levels are
 * a,b then 1,2,3,4,c then d,e,f, with spans a=2, b=5 and c=3. Order within a level follows HashMap
 * iteration, not the config order.
 */
package com.dorroro.report;

import com.dorroro.reportgen.ReportContext;
import com.dorroro.reportmodel.ReportModel;
import com.dorroro.util5.ArrayFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 配置系列层次，系列层次关系根据series的值域得到 ，例如：
 * 
 * 地点(beijing||guangzhou)
 * <pre>
 * [beijing,guangzhou]
 * 
 * </pre>
 * 地点(beijing(nanjin||changping)||guangzhou)
 * <pre>
 * [[beijing,guangzhou],
 *  [nanjin,changping]]
 * </pre>
 * 值域可以是树型结构
 */
public class SeriesHierarchy { 
	private SeriesNode[][] levels;

	/**
	 * 返回当前对象，不处理传入的层次配置
	 * 
	 * @param hierarchy
	 *            系列层次配置
	 * @return 当前对象
	 */
	public SeriesHierarchy configure(Map hierarchy) {
		return this;
	}
	/**
	 * Returns the parent's depth, or 0 when the parent name is not a key, and caches each
	 * ancestor's depth on the way up. For d under c under b, b.depth becomes 1 and c.depth 2, and
	 * the caller adds 1 to give d a depth of 3.
	 */
	private int getDepth(Map nodes, SeriesNode node){
		SeriesNode parent= (SeriesNode)nodes.get(node.parent);
		if(parent==null)
			return 0;
		if(parent.depth==-1)
			parent.depth = getDepth(nodes, parent)+1 ;
		return parent.depth;
	}
	/**
	 * Demo: parses a sample series-group and prints each level as name(span).
	 */
	public static void main(String[] args) throws Exception {
		ReportContext context = new ReportContext();
		ReportModel ofc2dConfig = new ReportModel();
		ofc2dConfig.putParam("series-group", "{'a':['1','2'],'b':['3','4','c'],'c':['d','e','f']}");
		context.setModel(ofc2dConfig);
		Map series = new ChartConfigProvider().provideParams(context);
		System.out.println(ArrayFormatter.format(series));
		Object obj = new SeriesHierarchy().layoutLevels(series);
		SeriesNode[][] result = (SeriesNode[][])obj;
		for(SeriesNode[] subResult:result){
			System.out.println("");
			for(SeriesNode node:subResult){
				System.out.print(node.name+"("+node.span+")"+"\t\t");
			}
		}
	}
	/**
	 * Group keys get parent "" until they are listed as a child of another group. Otherwise the
	 * first entry that names a node as a child fixes its parent.
	 */
	private  Map buildNodes(Map dataset){
		Map result=new HashMap();
		for(Iterator iter = dataset.entrySet().iterator();iter.hasNext();){
			SeriesNode parent;
			Map.Entry entry = (Map.Entry)iter.next();
			parent= (SeriesNode) result.get(entry.getKey());
			if(parent==null){
				parent = new SeriesNode(this,(String)entry.getKey(),"");
				result.put((String)entry.getKey(), parent);
			}
			String[] children = (String[])entry.getValue();
			// In the sample config, c ends up with parent b whether the b entry or the c entry is
			// read first.
			for(String child:children)
				if(result.get(child)==null || "".equals(((SeriesNode)result.get(child)).parent))
					result.put(child, new SeriesNode(this,child,(String)entry.getKey() ));
		}
		return result;
	}
	/**
	 * 计算节点所占的叶子节点数
	 */
	private void computeSpan(Map nodes,SeriesNode parent) {
		int span=0;
		for(Iterator iter=nodes.entrySet().iterator();iter.hasNext()  ;){
			Map.Entry entry= (Map.Entry)iter.next();
			SeriesNode sn= (SeriesNode) entry.getValue();
			// Children are found by a case-insensitive scan of all nodes. A node with no children
			// sums to 0 and is given span 1. For example, c covers d, e and f for a span of 3, and
			// b covers 3, 4 and c for 1+1+3=5.
			if(parent.name.equalsIgnoreCase(sn.parent)){
				if(!sn.visited)
					computeSpan(nodes,sn);
				span += sn.span;
			}
		}
		if(span == 0){
			parent.hasChildren =false;
			parent.span = 1;
		}else{
			parent.hasChildren = true;
			parent.span = span;
		}
		parent.visited = true;
	}
	/**
	 * 按层级排列系列节点
	 * 
	 * @param dataSet
	 *            分组名称到子系列名称数组的映射
	 */
	private SeriesNode[][] layoutLevels(Map dataSet) {
		Map nodes = buildNodes(dataSet);
		
		Map spans=new HashMap();
		int depth=1;
		for(Iterator iter=nodes.entrySet().iterator();iter.hasNext();){
			Map.Entry entry= (Map.Entry)iter.next();
			SeriesNode sn= (SeriesNode) entry.getValue();
			// The depth may already be set, because an earlier node's getDepth fills it in when
			// the node is an ancestor.
			if(sn.depth==-1)
				sn.depth = getDepth(nodes,sn)+1;
			depth = Math.max(depth, sn.depth);
			// computeSpan is called for every node even if it was already visited, so spans are
			// recomputed, but the totals stay the same.
			computeSpan(nodes,sn);
			List subSpans= (List) spans.get(sn.depth);
			if(subSpans==null){
				subSpans = new ArrayList();
				spans.put(sn.depth, subSpans);
			}
			subSpans.add(sn);
		}
		// Level i of the result holds the nodes of depth i+1; a depth with no nodes yields an
		// empty array.
		SeriesNode[][] result = new SeriesNode[depth][];
		for(int i=0;i<result.length;i++){
			List subSpans= (List) spans.get(i+1);
			result[i] = new SeriesNode[subSpans==null?0:subSpans.size()];
			
			for(int j=0;j<result[i].length;j++){
				result[i][j] = (SeriesNode) subSpans.get(j);
		}
		}
		return result;
	}
}
