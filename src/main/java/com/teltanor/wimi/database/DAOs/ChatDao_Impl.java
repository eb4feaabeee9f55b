/*
 * Implements ChatDao on one Room database. The two writes are prepared once in the constructor: an
 * insertion adapter for whole Chat rows and a shared UPDATE that zeroes one chat's unread count.
 * The four reads each bind their arguments once into a pooled RoomSQLiteQuery. Each read then
 * hands the database's invalidation tracker a Callable that opens a cursor and maps the ten
 * columns back into Chat objects or a single Integer. Nullable columns become null fields, and
 * userIds passes through IntListConverter in both directions as one text column.
 */
package com.teltanor.wimi.database.DAOs;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.teltanor.wimi.database.converters.IntListConverter;
import com.teltanor.wimi.database.entities.Chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO for the `chat` table, in the same shape as MessageDao_Impl. Writes run in their own
 * transaction; reads are LiveData that re-run whenever `chat` changes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatDao_Impl implements ChatDao {
    // Every statement and LiveData query here runs against this one database. Its invalidation
    // tracker is what links the writes below to the reads that re-run.
    private final RoomDatabase __db;

    // Writes whole Chat rows, replacing the row with the same id, accountId and type.
    private final EntityInsertionAdapter<Chat> __insertionAdapterOfChat;

    // One compiled UPDATE reused across calls. Each acquire must be paired with a release so later
    // calls can reuse it instead of compiling a new statement.
    private final SharedSQLiteStatement __preparedStmtOfClearUnreadCount;

    // Only builds the two write helpers; no SQL runs until a method is called. The query texts are
    // handed over through createQuery when the helpers need a statement.
    public ChatDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The adapter owns its compiled INSERT and binds one Chat per call to insert.
        this.__insertionAdapterOfChat = new EntityInsertionAdapter<Chat>(__db) {
            @Override
            public String createQuery() {
                // REPLACE resolves a key conflict by deleting the existing row and inserting this
                // one. Every column therefore comes from the new Chat and nothing of the old row
                // is kept.
                return "INSERT OR REPLACE INTO `chat` (`id`,`name`,`customImageId`,`subtitle`,`date`,`accountId`,`projectId`,`unreadCount`,`userIds`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            // Placeholder numbers follow the column order of the INSERT text above, 1 to 10.
            @Override
            public void bind(SupportSQLiteStatement stmt, Chat value) {
                // id, accountId, projectId and unreadCount are primitive fields and are bound
                // directly. Each reference field is checked first, because a null has to go
                // through bindNull.
                stmt.bindLong(1, value.id);
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                if (value.customImageId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.customImageId);
                }
                if (value.subtitle == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.subtitle);
                }
                if (value.date == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.date);
                }
                stmt.bindLong(6, value.accountId);
                stmt.bindLong(7, value.projectId);
                stmt.bindLong(8, value.unreadCount);
                // userIds is turned into one text value here and read back with toIntList in the
                // queries. The two conversions must stay each other's inverse or the list changes
                // on a round trip.
                final String _tmp = IntListConverter.toString(value.userIds);
                if (_tmp == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp);
                }
                if (value.type == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.type);
                }
            }
        };
        this.__preparedStmtOfClearUnreadCount = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE chat SET unreadCount = 0 WHERE id = ? AND accountId = ? AND type = ?";
                return _query;
            }
        };
    }

    // Blocking write that must be called off the main thread.
    @Override
    public void insert(final Chat chat) {
        // Throws if called from inside a suspending Room transaction, which this blocking method
        // cannot join.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If this throws, setTransactionSuccessful is skipped and endTransaction in finally
            // rolls the row back.
            __insertionAdapterOfChat.insert(chat);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearUnreadCount(final int id, final int accountId, final String type) {
        __db.assertNotSuspendingTransaction();
        // Arguments are bound before the transaction begins. The statement stays held until
        // release in finally, so a concurrent call gets a separate statement instead of rebinding
        // this one.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearUnreadCount.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, accountId);
        _argIndex = 3;
        // A null type binds NULL, and `type = NULL` is never true in SQLite, so no row is updated.
        if (type == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, type);
        }
        __db.beginTransaction();
        try {
            // Zeroes unreadCount on the matching row; if no row matches, nothing changes and no
            // error is raised. For example, with counts 2 and 5, clearing the chat holding 5 makes
            // getAllUnreadCount observers see 2 instead of 7.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction inside finally, so the shared statement goes back for
            // reuse even when the update throws.
            __preparedStmtOfClearUnreadCount.release(_stmt);
        }
    }

    // Nothing is queried here. call() runs on a background executor once the LiveData has an
    // active observer, and again after each invalidation.
    @Override
    public LiveData<List<Chat>> getAll(final Integer accountId) {
        // date is a text column, so DESC compares the strings character by character. That matches
        // time order only when every date string uses the same sortable layout.
        final String _sql = "SELECT * FROM chat WHERE accountId = ? ORDER BY date DESC";
        // Taken from RoomSQLiteQuery's shared pool with room for one argument. It is bound here
        // once and reused by every re-run of call().
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null accountId binds NULL, which no `accountId = ?` comparison matches, so the list is
        // empty.
        if (accountId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, accountId);
        }
        // Any write to `chat` re-runs this query.
        return __db.getInvalidationTracker().createLiveData(new String[]{"chat"}, false, new Callable<List<Chat>>() {
            @Override
            public List<Chat> call() throws Exception {
                // Each run opens a new cursor on the same bound statement.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run. getColumnIndexOrThrow
                    // throws if the result lacks a column, which fails the run rather than filling
                    // a field from the wrong column.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCustomImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "customImageId");
                    final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
                    final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                    final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
                    final int _cursorIndexOfUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "userIds");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    // Sized from the row count; zero rows give an empty list, never null.
                    final List<Chat> _result = new ArrayList<Chat>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Chat _item;
                        _item = new Chat();
                        _item.id = _cursor.getInt(_cursorIndexOfId);
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _item.name = null;
                        } else {
                            _item.name = _cursor.getString(_cursorIndexOfName);
                        }
                        if (_cursor.isNull(_cursorIndexOfCustomImageId)) {
                            _item.customImageId = null;
                        } else {
                            _item.customImageId = _cursor.getInt(_cursorIndexOfCustomImageId);
                        }
                        if (_cursor.isNull(_cursorIndexOfSubtitle)) {
                            _item.subtitle = null;
                        } else {
                            _item.subtitle = _cursor.getString(_cursorIndexOfSubtitle);
                        }
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _item.date = null;
                        } else {
                            _item.date = _cursor.getString(_cursorIndexOfDate);
                        }
                        _item.accountId = _cursor.getInt(_cursorIndexOfAccountId);
                        _item.projectId = _cursor.getInt(_cursorIndexOfProjectId);
                        _item.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUserIds)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUserIds);
                        }
                        // toIntList receives null when the column is NULL, and the list it then
                        // yields depends on IntListConverter.
                        _item.userIds = IntListConverter.toIntList(_tmp);
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _item.type = null;
                        } else {
                            _item.type = _cursor.getString(_cursorIndexOfType);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed on every path, including when a column lookup throws.
                    _cursor.close();
                }
            }

            // Released only when the callable is collected, because the LiveData re-runs call().
            @Override
            protected void finalize() {
                // Hands the statement back to RoomSQLiteQuery's pool; it must not be queried after
                // this.
                _statement.release();
            }
        });
    }

    // The arguments are fixed for this LiveData, so showing another chat needs a new call to get.
    @Override
    public LiveData<Chat> get(final Integer id, final int accountId, final String type) {
        final String _sql = "SELECT * FROM chat WHERE id = ? AND accountId = ? AND type = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // A null id binds NULL and matches no row, so the LiveData emits null.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, id);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, accountId);
        _argIndex = 3;
        _statement.bindString(_argIndex, type);
        // Listens on `chat` only, so it re-runs after any change to the table, including changes
        // to other chats.
        return __db.getInvalidationTracker().createLiveData(new String[]{"chat"}, false, new Callable<Chat>() {
            @Override
            public Chat call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCustomImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "customImageId");
                    final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
                    final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                    final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
                    final int _cursorIndexOfUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "userIds");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final Chat _result;
                    // Emits null while no row matches.
                    if(_cursor.moveToFirst()) {
                        _result = new Chat();
                        _result.id = _cursor.getInt(_cursorIndexOfId);
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _result.name = null;
                        } else {
                            _result.name = _cursor.getString(_cursorIndexOfName);
                        }
                        if (_cursor.isNull(_cursorIndexOfCustomImageId)) {
                            _result.customImageId = null;
                        } else {
                            _result.customImageId = _cursor.getInt(_cursorIndexOfCustomImageId);
                        }
                        if (_cursor.isNull(_cursorIndexOfSubtitle)) {
                            _result.subtitle = null;
                        } else {
                            _result.subtitle = _cursor.getString(_cursorIndexOfSubtitle);
                        }
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _result.date = null;
                        } else {
                            _result.date = _cursor.getString(_cursorIndexOfDate);
                        }
                        _result.accountId = _cursor.getInt(_cursorIndexOfAccountId);
                        _result.projectId = _cursor.getInt(_cursorIndexOfProjectId);
                        _result.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUserIds)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUserIds);
                        }
                        _result.userIds = IntListConverter.toIntList(_tmp);
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _result.type = null;
                        } else {
                            _result.type = _cursor.getString(_cursorIndexOfType);
                        }
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the three-argument statement to the pool, as in getAll.
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<Integer> getAllUnreadCount(final int accountId) {
        // Example: rows of the account with unreadCount 2, 0 and 5 give 7, and rows of other
        // accounts are left out by the WHERE.
        final String _sql = "SELECT SUM(unreadCount) FROM chat WHERE accountId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, accountId);
        // Re-runs after every write to `chat`, so clearUnreadCount and insert both update the
        // total.
        return __db.getInvalidationTracker().createLiveData(new String[]{"chat"}, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    // SUM over no row is NULL, which reaches observers as null.
                    if(_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<Integer> getUnreadCount(final int id, final int accountId, final String type) {
        // Selects only the one column, so call() reads it at index 0 instead of looking columns up
        // by name.
        final String _sql = "SELECT unreadCount FROM chat WHERE id = ? AND accountId = ? AND type = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        _argIndex = 2;
        _statement.bindLong(_argIndex, accountId);
        _argIndex = 3;
        _statement.bindString(_argIndex, type);
        return __db.getInvalidationTracker().createLiveData(new String[]{"chat"}, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    // Emits null while the chat has no row.
                    if(_cursor.moveToFirst()) {
                        // A row whose unreadCount is NULL also emits null, like a missing row, so
                        // observers cannot tell the two cases apart.
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the statement to the pool once the Callable is collected, as in the
                // other reads.
                _statement.release();
            }
        });
    }

    // The converter is called as a static method, so nothing has to be supplied to the database.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
