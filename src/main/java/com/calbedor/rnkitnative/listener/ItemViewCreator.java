/*
 * Callback that builds an item view object for a parent, a type id and a position.
 */
package com.calbedor.rnkitnative.listener;

import android.view.ViewGroup;

public interface ItemViewCreator {
    Object createItemView(ViewGroup parent, int typeId, int position);
}
