/*
 * Holds the ordered items of one folder page. The list is changed in place by index.
 */
package com.brimemex.bb_modules.home.home_screen_association.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One page of a home-screen folder: its items in the order shown.
 */
public class Page {

    private List<Item> items = new ArrayList<>();

    public List<Item> getItems() {
        return items;
    }

    /**
     * Keeps the given list itself, so later changes to it through this page also affect the
     * caller's list.
     */
    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void addItem(Item item) {
        items.add(item);
    }

    /**
     * Later items shift down one position. An index out of range throws IndexOutOfBoundsException.
     */
    public Item removeItem(int position) {
        return items.remove(position);
    }

    public void deleteItem(int position) {
        items.remove(position);
    }

    public void swapItems(int first, int second) {
        Collections.swap(items, first, second);
    }
}
