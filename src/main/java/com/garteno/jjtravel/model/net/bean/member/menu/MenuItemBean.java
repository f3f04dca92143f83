/*
 * Plain bean for one menu item: a display name, a string code and an int icon ID. Each field is
 * read and written only through its getter and setter, with no checks.
 */
package com.garteno.jjtravel.model.net.bean.member.menu;

public class MenuItemBean {
	
	/** 菜单项名称 */
	private String menuItemName;
	
	/** 菜单项编码 */
	private String menuItemIndex;
	
	/** 菜单项图标的ID */
	private int menuItemIconId;

	public String getMenuItemName() {
		return menuItemName;
	}

	public void setMenuItemName(String menuItemName) {
		this.menuItemName = menuItemName;
	}

	public String getMenuItemIndex() {
		return menuItemIndex;
	}

	public void setMenuItemIndex(String menuItemIndex) {
		this.menuItemIndex = menuItemIndex;
	}

	public int getMenuItemIconId() {
		return menuItemIconId;
	}

	public void setMenuItemIconId(int menuItemIconId) {
		this.menuItemIconId = menuItemIconId;
	}
	
}
