/*
 * Wraps one Menu while MenuDownloadRequest flattens the tree, together with its digit-string level
 * path. It copies the name and code when constructed and sets leaf to the negation of
 * menu.isLeaf(). toString prints the level and the menu.
 */
package com.dorroro.command2;

import com.dorroro.menu2.Menu;

class MenuNode {
   String level;
   Menu menu;
   String name;
   String code;
   boolean leaf;

   MenuNode(String level, Menu menu) {
      this.level = level;
      this.menu = menu;
      this.name = menu.getName();
      this.code = menu.getCode();
      this.leaf = !menu.isLeaf();
   }

   @Override
   public String toString() {
      String levelPart = this.level + ",";
      String menuPart = this.menu + "]";
      return "menuref:[level:" + levelPart + "menu:" + menuPart;
   }
}
