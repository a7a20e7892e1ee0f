package ru.ixvilor.pddexamfree.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@DatabaseTable(tableName = "quests")
public class Quest {

    @DatabaseField(id = true)
    private Integer id;

    @DatabaseField(foreign = true)
    private Ticket ticket;

    /**
     * Loaded with the quest, since the theme name groups quests into themed tickets.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Theme theme;

    @DatabaseField
    private String text;

    /**
     * Drawable name of the picture; "" when the quest has none.
     */
    @DatabaseField
    private String img;

    @DatabaseField
    private String description;

    /**
     * Only its id is filled; the id is what callers compare.
     */
    @DatabaseField(foreign = true)
    private Answer trueAnswer;

    @ForeignCollectionField(eager = true, orderColumnName = "id")
    private Collection<Answer> answers;

    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }

    public Theme getTheme() {
        return theme;
    }

    public String getText() {
        return text;
    }

    public String getImg() {
        return img;
    }

    public String getDescription() {
        return description;
    }

    public Answer getTrueAnswer() {
        return trueAnswer;
    }

    public Collection<Answer> getAnswers() {
        return answers;
    }

    /**
     * A copy in answer order, so an index picks the same answer as its button.
     */
    public List<Answer> getAnswersEx() {
        return new ArrayList<>(answers);
    }
}
