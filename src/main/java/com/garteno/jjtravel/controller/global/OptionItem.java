/*
 * Holds one selectable option: a name, a count and a selected flag. Equality and hashing use the
 * name alone, so two items with the same name match in collections whatever their count or
 * selection.
 */
package com.garteno.jjtravel.controller.global;

/**
 * 选中项数据
 *
 */
public class OptionItem {
    private String name;

    private int count;

    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public OptionItem(String name) {
        this.name = name;
    }

    public OptionItem(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public OptionItem(String name, int count, boolean selected) {
        this.name = name;
        this.count = count;
        this.selected = selected;
    }

    /**
     * 对象是否相同，只比较name
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (o instanceof OptionItem) {
            // A null name on either side makes the items unequal, so an item with a null name is
            // not even equal to itself, though hashCode still returns 0 for it.
            if (name == null || ((OptionItem) o).getName() == null) {
                return false;
            } else {
                return name.equals(((OptionItem) o).getName());
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
