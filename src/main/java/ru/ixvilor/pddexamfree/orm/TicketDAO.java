/*
 * DAO for Ticket rows that returns every ticket sorted by id ascending, with quests loaded eagerly
 * through the entity's foreign collection.
 */
package ru.ixvilor.pddexamfree.orm;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class TicketDAO extends BaseDaoImpl<Ticket, Integer> {
    protected TicketDAO(ConnectionSource connectionSource, Class<Ticket> dataClass)
            throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<Ticket> getAllTickets() throws SQLException {
        return this.query(this.queryBuilder().orderBy("id", true).prepare());
    }


}
