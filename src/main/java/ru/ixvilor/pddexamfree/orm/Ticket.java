/*
 * ORMLite entity for the tickets table. The caller assigns the primary key id rather than the
 * database generating it. Quests are loaded eagerly together with the ticket and ordered by their
 * id. addQuest and removeQuest write through to the database via the helper's QuestDAO, while
 * addQuestEx only changes the in-memory collection.
 */
package ru.ixvilor.pddexamfree.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@DatabaseTable(tableName = "tickets")
public class Ticket {

    @DatabaseField(id = true)
    private Integer id;

    @DatabaseField
    private String name;

    /**
     * Eager loading fills this collection when the ticket is read, ordered by the quest id column.
     */
    @ForeignCollectionField(eager = true, orderColumnName = "id")
    private Collection<Quest> quests;
    public Ticket() {}

    public Ticket( Integer id, String name){
        super();
        this.id=id;
        this.name=name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Collection<Quest> getQuests() {
        return quests;
    }
    /**
     * Copies the collection into a list so callers can index quests by position.
     */
    public List<Quest> getQuestsEx() {
        return new ArrayList<>(quests);
    }

    public void addQuest(Quest quest) throws SQLException {
        // The back reference is set before create so the stored quest row points to this ticket.
        quest.setTicket(this);
        HelperFactory.getHelper().getQuestDAO().create(quest);
        quests.add(quest);
    }

    /**
     * Only updates memory and creates the list when the ticket was not loaded from the database.
     */
    public void addQuestEx(Quest quest) {
        if(quests == null) {
            quests = new ArrayList<>();
        }
        quests.add(quest);
    }

    public void removeQuest(Quest quest) throws SQLException {
        this.quests.remove(quest);
        HelperFactory.getHelper().getQuestDAO().delete(quest);
    }

}
