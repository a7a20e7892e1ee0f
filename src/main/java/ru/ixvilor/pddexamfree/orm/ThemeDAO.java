/*
 * DAO for Theme rows that returns all themes sorted by id ascending. Callers can then treat a
 * theme's list index as its order by id.
 */
package ru.ixvilor.pddexamfree.orm;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class ThemeDAO extends BaseDaoImpl<Theme, Integer> {
    protected ThemeDAO(ConnectionSource connectionSource, Class<Theme> dataClass)
            throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<Theme> getAllThemes() throws SQLException {
        return this.query(this.queryBuilder().orderBy("id", true).prepare());
    }
}
