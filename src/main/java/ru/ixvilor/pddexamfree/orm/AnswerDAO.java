/*
 * ORMLite data access object for Answer rows keyed by an integer id; it adds nothing to
 * BaseDaoImpl.
 */
package ru.ixvilor.pddexamfree.orm;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class AnswerDAO extends BaseDaoImpl<Answer,Integer> {
    protected AnswerDAO(ConnectionSource connectionSource, Class<Answer> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

}
