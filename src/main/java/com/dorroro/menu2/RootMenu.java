/*
 * Root menu node, built only through create, which uses the root constructor of BaseMenu.
 */
package com.dorroro.menu2;

public class RootMenu extends BaseMenu {
    private RootMenu() {
    }
     
    public static RootMenu create() {
        return new RootMenu();
    }
}
