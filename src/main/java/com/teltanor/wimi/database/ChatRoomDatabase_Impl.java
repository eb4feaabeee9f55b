/*
 * Room calls createOpenHelper once while building the database. The RoomOpenHelper callback it
 * wraps creates the tables on first use and records the schema's identity hash. On each later open
 * that hash is checked, and where needed the live table shape is compared with the expected
 * TableInfo. The invalidation tracker is created on its own, but its triggers are only installed
 * in onOpen, after mDatabase is set. clearAllTables and both lazily created DAOs work through this
 * same instance, so writes from either DAO reach the tracker and refresh the LiveData queries on
 * both tables.
 */
package com.teltanor.wimi.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.teltanor.wimi.database.DAOs.ChatDao;
import com.teltanor.wimi.database.DAOs.ChatDao_Impl;
import com.teltanor.wimi.database.DAOs.MessageDao;
import com.teltanor.wimi.database.DAOs.MessageDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of ChatRoomDatabase that Room.databaseBuilder loads by name (database class name
 * + "_Impl"). It creates the `chat` and `message` tables, checks their shape on open, and hands
 * out one DAO of each kind. Column names and types follow the entity fields: int and boolean
 * fields are INTEGER NOT NULL (booleans as 1/0), Integer fields nullable INTEGER, String fields
 * TEXT, and converted fields TEXT.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatRoomDatabase_Impl extends ChatRoomDatabase {
    // Volatile, so a DAO built inside the synchronized block is fully visible to threads that read
    // the field without taking the lock.
    private volatile ChatDao _chatDao;

    private volatile MessageDao _messageDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate carries schema version 1, the same as the @Database version; a stored file
        // with another version goes through Room's migration handling instead of these callbacks.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // A chat and a task conversation may share an id, so the type is part of the key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `chat` (`id` INTEGER NOT NULL, `name` TEXT, `customImageId` INTEGER, `subtitle` TEXT, `date` TEXT, `accountId` INTEGER NOT NULL, `projectId` INTEGER NOT NULL, `unreadCount` INTEGER NOT NULL, `userIds` TEXT, `type` TEXT NOT NULL, PRIMARY KEY(`id`, `accountId`, `type`))");
                // The key matches the WHERE clause of MessageDao_Impl's delete and update.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `message` (`content` TEXT, `deleted` INTEGER NOT NULL, `edited` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `messageId` INTEGER NOT NULL, `fromCurrentUser` INTEGER NOT NULL, `chatId` INTEGER NOT NULL, `accountId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `name` TEXT, `date` TEXT, `unreadCount` INTEGER NOT NULL, `projectId` INTEGER NOT NULL, `userIds` TEXT, `subtitle` TEXT, `externalAttachment` TEXT, `integrationAttachment` TEXT, `internalAttachment` TEXT, `attachmentId` INTEGER, `notify` INTEGER NOT NULL, `reactions` TEXT, PRIMARY KEY(`id`, `accountId`, `chatId`))");
                // room_master_table keeps the identity hash that RoomOpenHelper compares on each
                // open with the hash passed to its constructor.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash is written in the same step that creates the tables, so a freshly
                // created file passes the identity check on its first open.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f58aff03e314a3f79b41975b48bbad14')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Runs when Room rebuilds the database destructively: both tables and every cached
                // chat and message are lost, and createAllTables then makes them again, empty.
                _db.execSQL("DROP TABLE IF EXISTS `chat`");
                _db.execSQL("DROP TABLE IF EXISTS `message`");
                // mCallbacks holds the callbacks added on the Room builder and is null when none
                // were added.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Runs only after the tables are first created, so builder callbacks can fill a
                // new, empty database.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Assigned before the tracker is set up, because the tracker works on the open
                // database.
                mDatabase = _db;
                // Installs the triggers that record writes to `chat` and `message`. Without this
                // no LiveData query would ever be refreshed.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Runs before any migration step, so that no sync trigger is left behind while
                // tables change.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Capacity 10 is the column count. Each Column gives the name, the SQL type, the
                // not-null flag and the position in the primary key, where 0 means not part of it.
                // For example id 1, accountId 2 and type 3 describe PRIMARY KEY(id, accountId,
                // type) in that order.
                final HashMap<String, TableInfo.Column> _columnsChat = new HashMap<String, TableInfo.Column>(10);
                _columnsChat.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChat.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChat.put("customImageId", new TableInfo.Column("customImageId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChat.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChat.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChat.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChat.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChat.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChat.put("userIds", new TableInfo.Column("userIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChat.put("type", new TableInfo.Column("type", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysChat = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesChat = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoChat = new TableInfo("chat", _columnsChat, _foreignKeysChat, _indicesChat);
                // TableInfo.read takes the real table's shape from the open file, and equals
                // compares columns, key positions, foreign keys and indices.
                final TableInfo _existingChat = TableInfo.read(_db, "chat");
                if (! _infoChat.equals(_existingChat)) {
                    // A false result stops the open; Room reports this text, showing the expected
                    // and the found shape side by side.
                    return new RoomOpenHelper.ValidationResult(false, "chat(com.teltanor.wimi.database.entities.Chat).\n"
                            + " Expected:\n" + _infoChat + "\n"
                            + " Found:\n" + _existingChat);
                }
                // 21 columns; id 1, accountId 2 and chatId 3 give the order of PRIMARY KEY(id,
                // accountId, chatId).
                final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(21);
                _columnsMessage.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("edited", new TableInfo.Column("edited", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("messageId", new TableInfo.Column("messageId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("fromCurrentUser", new TableInfo.Column("fromCurrentUser", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("chatId", new TableInfo.Column("chatId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("userIds", new TableInfo.Column("userIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("externalAttachment", new TableInfo.Column("externalAttachment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("integrationAttachment", new TableInfo.Column("integrationAttachment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("internalAttachment", new TableInfo.Column("internalAttachment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("attachmentId", new TableInfo.Column("attachmentId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("notify", new TableInfo.Column("notify", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("reactions", new TableInfo.Column("reactions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMessage = new TableInfo("message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
                final TableInfo _existingMessage = TableInfo.read(_db, "message");
                if (! _infoMessage.equals(_existingMessage)) {
                    return new RoomOpenHelper.ValidationResult(false, "message(com.teltanor.wimi.database.entities.Message).\n"
                            + " Expected:\n" + _infoMessage + "\n"
                            + " Found:\n" + _existingMessage);
                }
                // Reached only when both tables match exactly.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f58aff03e314a3f79b41975b48bbad14", "f58aff03e314a3f79b41975b48bbad14");
        // The name comes from the builder, chat_database, so every open uses the same file.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory comes from the builder configuration; the helper it creates calls
        // _openCallback on create, upgrade and open.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty: there are no FTS tables with shadow tables and no views, so only
        // the two real tables are watched.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Every LiveData query of the two DAOs observes one of these tables.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "chat", "message");
    }

    @Override
    public void clearAllTables() {
        // Room throws here when called on the main thread, unless the builder allowed main-thread
        // queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables are emptied or neither is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `chat`");
            _db.execSQL("DELETE FROM `message`");
            super.setTransactionSuccessful();
        } finally {
            // In finally, so a failed delete rolls back and the transaction is always closed
            // before the cleanup below.
            super.endTransaction();
            // Moves the write-ahead log into the main file, so the VACUUM that follows can give
            // back the space freed by the deletes.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction; when the caller still holds an outer one,
            // the file is not compacted.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Room reads this map during setup to pair each DAO with the converter classes its
        // implementation declares.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(ChatDao.class, ChatDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(MessageDao.class, MessageDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public ChatDao chatDao() {
        // Fast path: once the DAO exists it is returned without taking the lock.
        if (_chatDao != null) {
            return _chatDao;
        } else {
            // Checked again under the lock, so two threads arriving together still create only one
            // ChatDao_Impl.
            synchronized(this) {
                if(_chatDao == null) {
                    _chatDao = new ChatDao_Impl(this);
                }
                return _chatDao;
            }
        }
    }

    @Override
    public MessageDao messageDao() {
        // Same double-checked pattern as chatDao, so there is only one MessageDao_Impl for each
        // database instance.
        if (_messageDao != null) {
            return _messageDao;
        } else {
            synchronized(this) {
                if(_messageDao == null) {
                    _messageDao = new MessageDao_Impl(this);
                }
                return _messageDao;
            }
        }
    }
}
