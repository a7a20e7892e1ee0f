/*
 * OrmLite open helper for the bundled SQLite file db.sqlite at schema version 2. The constructor
 * asks DatabaseInitializer to create the database and then closes the initializer. onCreate does
 * nothing, so tables are not built here. onUpgrade copies the database again through the same
 * initializer. Each DAO is built on first request, cached in a field and reused until close()
 * clears the cache.
 */
package ru.ixvilor.pddexamfree.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.io.IOException;
import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper{
    private static final String TAG = DatabaseHelper.class.getSimpleName();
    public final static int DATABASE_VERSION = 2;
    public final static String DATABASE_NAME="db.sqlite";
    /**
     * Kept after construction because onUpgrade needs it to copy the database.
     */
    DatabaseInitializer initializer;

    private ThemeDAO themeDao = null;
    private TicketDAO ticketDao = null;
    private QuestDAO questDao = null;
    private AnswerDAO answerDao = null;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        initializer = new DatabaseInitializer(context);
        // An IOException is only printed, so the helper is still constructed if creation fails.
        try {
            initializer.createDatabase();
            initializer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        // Any version change, up or down in number, triggers a fresh copy instead of a schema
        // migration.
        if(oldVersion != newVersion) {
            initializer.copyDatabase();
        }
    }

    /**
     * Lazy cache: the first call builds the DAO on the current connection source and later calls
     * return the same instance.
     */
    public ThemeDAO getThemeDAO() throws SQLException {
        if (themeDao == null) {
            themeDao = new ThemeDAO(getConnectionSource(),Theme.class);
        }
        return themeDao;
    }
    public TicketDAO getTicketDAO() throws SQLException {
        if (ticketDao == null) {
            ticketDao = new TicketDAO(getConnectionSource(),Ticket.class);
        }
        return ticketDao;
    }
    public QuestDAO getQuestDAO() throws SQLException {
        if (questDao == null) {
            questDao = new QuestDAO(getConnectionSource(),Quest.class);
        }
        return questDao;
    }
    public AnswerDAO getAnswerDAO() throws SQLException {
        if (answerDao == null) {
            answerDao = new AnswerDAO(getConnectionSource(),Answer.class);
        }
        return answerDao;
    }

    @Override
    public void close() {
        // Clearing the cached DAOs makes the getters build new ones after the helper is closed and
        // reopened.
        super.close();
        themeDao = null;
        ticketDao = null;
        questDao = null;
        answerDao = null;
    }

}
