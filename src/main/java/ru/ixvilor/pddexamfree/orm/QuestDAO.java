/*
 * DAO for Quest rows, keyed by Integer id, that can return every question in the table in one
 * query.
 */
package ru.ixvilor.pddexamfree.orm;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class QuestDAO extends BaseDaoImpl<Quest,Integer> {
    protected QuestDAO(ConnectionSource connectionSource, Class<Quest> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<Quest> getAllQuests() throws SQLException {
        return this.queryForAll();
    }

}
