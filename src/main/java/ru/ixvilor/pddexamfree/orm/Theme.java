/*
 * ORMLite entity for a row of the themes table, with an id, a name and a description.
 */
package ru.ixvilor.pddexamfree.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "themes")
public class Theme {

    @DatabaseField(id = true)
    private Integer id;

    @DatabaseField
    private String name;

    @DatabaseField
    private String description;

    /**
     * No-argument constructor that ORMLite needs to build objects from rows read out of the table.
     */
    public Theme() {}

    public Theme(int id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
