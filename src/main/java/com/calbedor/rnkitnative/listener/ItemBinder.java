/*
 * Callback that binds the item at a position, given its holder and type id.
 */
package com.calbedor.rnkitnative.listener;

public interface ItemBinder {
    void bindItem(Object holder, int position, int typeId);
}
