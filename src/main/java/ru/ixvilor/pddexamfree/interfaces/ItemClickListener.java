/*
 * Callback for a click on a list row at a given position.
 */
package ru.ixvilor.pddexamfree.interfaces;

public interface ItemClickListener {
    void itemClick(int position);
}
