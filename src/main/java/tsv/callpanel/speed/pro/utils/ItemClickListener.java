/*
 * Callback for a tap or a long press on a list item, given its position.
 */
package tsv.callpanel.speed.pro.utils;

public interface ItemClickListener {
    void linkItemClick(int position);
    void linkItemLongClick(int position);
}
