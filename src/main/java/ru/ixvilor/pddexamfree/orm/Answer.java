/*
 * ORMLite entity for a row of the answers table, holding its id, its text and the quest it belongs
 * to. That quest link is what fills Quest's answer collection.
 */
package ru.ixvilor.pddexamfree.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "answers")
public class Answer {

    @DatabaseField(id = true)
    private int id;

    @DatabaseField
    private String text;

    @DatabaseField(foreign = true)
    private Quest quest;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
