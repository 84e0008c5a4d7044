/*
 * Owns one per-user SQLite chat database through ORMLite. It creates all six entity tables when
 * the file is first made, and adds the ban table when a version-1 file is upgraded. Each DAO
 * wrapper is created on first request and reused for the life of the helper, and every wrapper
 * fetches its ORMLite DAO from this helper.
 */
package net.galderex.mobile.chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import logging.core.ErrorLogger;
import net.galderex.mobile.chat.db.contract.WTAChatBan;
import net.galderex.mobile.chat.db.contract.WTAChatMessage;
import net.galderex.mobile.chat.db.contract.WTAClan;
import net.galderex.mobile.chat.db.contract.WTAConversation;
import net.galderex.mobile.chat.db.contract.WTALinkPreview;
import net.galderex.mobile.chat.db.contract.WTAUser;
import net.galderex.mobile.chat.db.dao.BanDao;
import net.galderex.mobile.chat.db.dao.ClanDao;
import net.galderex.mobile.chat.db.dao.ConversationDao;
import net.galderex.mobile.chat.db.dao.LinkPreviewDao;
import net.galderex.mobile.chat.db.dao.MessageDao;
import net.galderex.mobile.chat.db.dao.UserDao;

public final class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private UserDao userDao;
    private ConversationDao conversationDao;
    private MessageDao messageDao;
    public LinkPreviewDao linkPreviewDao;
    private ClanDao clanDao;
    private BanDao banDao;

    public DatabaseHelper(Context context, String databaseName) {
        // Schema version 2: for existing files with a lower version, Android calls onUpgrade with
        // the old number. The null argument selects the default cursor factory.
        super(context, databaseName, null, 2);

        ErrorLogger.log("DatabaseHelper");
    }

    /**
     * Each getter creates its DAO once and returns the same instance afterwards; the
     * package-private getters are reachable only from this package, for example from
     * ChatRepository.
     */
    final ConversationDao getConversationDao() {
        if (conversationDao == null) {
            conversationDao = new ConversationDao(this);
        }
        return conversationDao;
    }

    public final MessageDao getMessageDao() {
        if (messageDao == null) {
            messageDao = new MessageDao(this);
        }
        return messageDao;
    }

    final UserDao getUserDao() {
        if (userDao == null) {
            userDao = new UserDao(this);
        }

        return userDao;
    }

    final ClanDao getClanDao() {
        if (clanDao == null) {
            clanDao = new ClanDao(this);
        }
        return clanDao;
    }

    public final BanDao getBanDao() {
        if (banDao == null) {
            banDao = new BanDao(this);
        }
        return banDao;
    }

    /**
     * Runs only when the file has no database yet. A failing createTable is logged and not
     * rethrown, so the tables listed after it are skipped in that run.
     */
    @Override
    public final void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            ErrorLogger.log("onCreate tables");

            TableUtils.createTable(connectionSource, WTAUser.class);
            TableUtils.createTable(connectionSource, WTAConversation.class);
            TableUtils.createTable(connectionSource, WTAChatMessage.class);
            TableUtils.createTable(connectionSource, WTALinkPreview.class);
            TableUtils.createTable(connectionSource, WTAClan.class);
            TableUtils.createTable(connectionSource, WTAChatBan.class);
        } catch (SQLException ex) {
            ErrorLogger.logError(ex);
        }
    }

    /**
     * Version-1 files had no ban table, so only that table is added and the other tables are kept
     * as they are. A future version needs its own oldVersion check here.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            try {
                TableUtils.createTable(connectionSource, WTAChatBan.class);
            } catch (SQLException ex) {
                ErrorLogger.logError(ex);
            }
        }
    }

}
