/*
 * Factories for coded branch and leaf menus: the add variants build the node, attach it to the
 * given parent and return it, while the create variants return a detached node. Adding under a
 * leaf BaseMenu throws before anything is returned.
 */
package com.dorroro.menu2;

public class SimpleMenu extends BaseMenu {
    private SimpleMenu(String code, String name, boolean isLeaf) {
        super(code, name, isLeaf);
    }
       
    public static Menu addBranchMenu(Menu parentMenu, String code, String name) {
        SimpleMenu menu = new SimpleMenu(code, name, false);
        parentMenu.addChild(menu);
        return menu;
    }
    
    public static Menu createBranchMenu(String code, String name) {
        return new SimpleMenu(code, name, false);
    }
    
    public static Menu addLeafMenu(Menu parentMenu, String code, String name) {
        SimpleMenu menu = new SimpleMenu(code, name, true);
        parentMenu.addChild(menu);
        return menu;
    }
    
    public static Menu createLeafMenu(String code, String name) {
        return new SimpleMenu(code, name, true);
    }
    
}
