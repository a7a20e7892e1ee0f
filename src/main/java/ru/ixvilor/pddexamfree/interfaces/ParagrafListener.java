/*
 * Callback that opens a paragraph given by its name.
 */
package ru.ixvilor.pddexamfree.interfaces;

public interface ParagrafListener {
    void startParagraf(String parName);
}
