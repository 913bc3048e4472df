/*
 * Callback for a tap on a list item, given the item's position.
 */
package com.zennomex.baselibrary.contact.adpter;

public interface OnItemClickListener {

    void onItemClick(int position);
}
