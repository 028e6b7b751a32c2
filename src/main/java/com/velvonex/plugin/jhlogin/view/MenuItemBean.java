/*
 * An immutable pair read by FFloatMenu.createItem: icon is a drawable resource id for the item's
 * ImageView, and label is both the shown text and the content description.
 */
package com.velvonex.plugin.jhlogin.view;

/**
 * One item of the floating menu: its icon and the word under it.
 */
public class MenuItemBean {

    private final int icon;
    private final String label;

    public MenuItemBean(int icon, String label) {
        this.icon = icon;
        this.label = label;
    }

    public int getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }
}
