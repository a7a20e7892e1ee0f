/*
 * Holds a ticket's questions in a public list; getCount gives how many it has.
 */
package ru.ixvilor.pddexamfree;

import java.util.ArrayList;
import java.util.List;

import ru.ixvilor.pddexamfree.orm.Quest;

public class Ticket {
    public List<Quest> quests = new ArrayList<Quest>();

    public int getCount() {
        return quests.size();
    }
}
