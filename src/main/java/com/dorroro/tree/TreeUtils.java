/*
 * Links flat TreeItem lists into trees: attachChildren walks each root and calls collectChildren,
 * which scans the whole item list for children and recurses into each match. Items are never
 * removed from the list, so every node costs a full scan and an item matching several parents is
 * added under each.
 */
package com.dorroro.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * 将节点列表整理成树
 * 子节点的parentId对应父节点的id，子节点的group对应父节点的parentGroup
 */
public class TreeUtils {
	/*
	 * 检索某个节点的子节点
	 */
	public static List collectChildren(TreeItem node, List itemList) {
		List childList = new ArrayList();
		TreeItem item = null;
		for (Object o : itemList) {
			item = (TreeItem) o;
			// Every item in itemList needs a non-null parent id and group, or this throws
			// NullPointerException; a chain of parent ids leading back to an earlier node must
			// change groups to stop the recursion.
			if (item.getParentItemId().equals(node.getItemId())
					&& item.getGroup().equals(node.getParentGroup())) {
				item.addChildren(collectChildren(item, itemList));
				childList.add(item);
			}
		}
		return childList;
	}

	/*
	 * 对一个list整理成树的方式
	 */
	public static List attachChildren(List rootList, List itemList) {
		TreeItem item;
		List treeList = new ArrayList();
		for (Object o : rootList) {
			item = (TreeItem) o;
			// Appends to any children the root already has, so a second call adds them again.
			item.addChildren(collectChildren(item, itemList));
			treeList.add(item);
		}
		return treeList;
	}

	/*
	 * 对树好了以后进行打印输出
	 */
	private static void printTree(List list, String prefix) {
		TreeItem item;
		for (Object o : list) {
			item = (TreeItem) o;
			// Each level doubles the prefix: with "-", roots print after "--" and their children
			// after "----".
			String indent = prefix + prefix;
			System.out.println(indent + item.getItemId());
			printTree(item.getChildren(), indent);
		}
	}

	/*
	 * 测试用例
	 */
	public static void main(String[] ars) {
		TreeItem item1 = new TreeItem();
		item1.setItemId("1");

		TreeItem item2 = new TreeItem();
		item2.setItemId("11");
		item2.setParentItemId("1");

		TreeItem item3 = new TreeItem();
		item3.setItemId("111");
		item3.setParentItemId("11");

		// item4 points back to id "1": its group "1" matches item3's parentGroup so it attaches
		// under 111, but its parentGroup "2" matches no item's group, so the search stops there
		// instead of looping.
		TreeItem item4 = new TreeItem();
		item4.setItemId("1");
		item4.setParentItemId("111");

		// 组号相应的改变
		item4.setParentGroup("2");
		item4.setGroup("1");

		TreeItem item5 = new TreeItem();
		item5.setItemId("12");
		item5.setParentItemId("1");

		TreeItem item6 = new TreeItem();
		item6.setItemId("13");
		item6.setParentItemId("1");

		TreeItem item7 = new TreeItem();
		item7.setItemId("2");

		TreeItem item8 = new TreeItem();
		item8.setItemId("21");
		item8.setParentItemId("2");

		TreeItem item9 = new TreeItem();
		item9.setItemId("211");
		item9.setParentItemId("21");

		TreeItem item10 = new TreeItem();
		item10.setItemId("22");
		item10.setParentItemId("2");

		TreeItem item11 = new TreeItem();
		item11.setItemId("23");
		item11.setParentItemId("2");

		List rootList = new ArrayList();
		rootList.add(item1);
		rootList.add(item7);

		List itemList = new ArrayList();
		itemList.add(item2);
		itemList.add(item3);
		itemList.add(item4);
		itemList.add(item5);
		itemList.add(item6);
		itemList.add(item8);
		itemList.add(item9);
		itemList.add(item10);
		itemList.add(item11);

		List tree = attachChildren(rootList, itemList);
		printTree(tree, "-");
	}
}
