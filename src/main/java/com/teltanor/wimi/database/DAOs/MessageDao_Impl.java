/*
 * Stores Message objects as rows of the SQLite table `message` through Room and reads them back,
 * covering insert-or-replace, delete, update, bulk delete by account and four reads. The insert,
 * delete and update paths bind the object's public fields to numbered placeholders. Booleans
 * become 1 or 0, and the list, attachment and reaction fields become strings through static
 * converter methods. Every write runs in its own transaction on the shared RoomDatabase. Reads
 * fetch rows with SELECT *, find each column by name and rebuild Message objects with the reverse
 * conversions. Three reads return LiveData that the invalidation tracker re-queries whenever
 * `message` changes, and each keeps its bound query until the callable is finalized.
 */
package com.teltanor.wimi.database.DAOs;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.teltanor.wimi.database.converters.ExternalAttachmentConverter;
import com.teltanor.wimi.database.converters.IntListConverter;
import com.teltanor.wimi.database.converters.IntegrationAttachmentConverter;
import com.teltanor.wimi.database.converters.InternalAttachmentConverter;
import com.teltanor.wimi.database.converters.ReactionConverter;
import com.teltanor.wimi.database.entities.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements MessageDao against a single RoomDatabase. The three entity adapters and the shared
 * delete statement are built once in the constructor and reused by every call. An instance
 * therefore carries no per-call state beyond the statements those helpers hand out and take back.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDao_Impl implements MessageDao {
    // Database that every statement here runs on. Its beginTransaction, setTransactionSuccessful
    // and endTransaction calls bracket each write, and its invalidation tracker drives the
    // LiveData reads.
    private final RoomDatabase __db;
    
    // Holds the INSERT OR REPLACE text and binds one Message per call; insert is its only user in
    // this class.
    private final EntityInsertionAdapter<Message> __insertionAdapterOfMessage;

    // Deletes the row matched on id, accountId and chatId together. Every other field of the
    // passed Message is ignored, so a partly filled object with the right three values is enough
    // to remove a row.
    private final EntityDeletionOrUpdateAdapter<Message> __deletionAdapterOfMessage;

    // Rewrites all 21 columns of the row whose id, accountId and chatId equal those of the passed
    // object; 24 placeholders in total, 21 for SET and 3 for WHERE.
    private final EntityDeletionOrUpdateAdapter<Message> __updateAdapterOfMessage;

    // Reusable DELETE keyed only by accountId. Every acquire must be matched by a release, as
    // deleteAll does in its finally block, so the compiled statement can be handed out to the next
    // caller.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // Only wires the helpers to the given database and runs no SQL itself. The database passed in
    // must be the one whose schema contains the `message` table with the columns named below, or
    // the later reads throw when looking columns up.
    public MessageDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
            
            @Override
            public String createQuery() {
                // OR REPLACE makes SQLite delete any existing row that would break a uniqueness
                // constraint and store this one in its place, so inserting a Message that already
                // exists overwrites it instead of failing. The order of the column list fixes
                // placeholder numbers 1 to 21, which bind below must follow.
                return "INSERT OR REPLACE INTO `message` (`content`,`deleted`,`edited`,`userId`,`messageId`,`fromCurrentUser`,`chatId`,`accountId`,`id`,`name`,`date`,`unreadCount`,`projectId`,`userIds`,`subtitle`,`externalAttachment`,`integrationAttachment`,`internalAttachment`,`attachmentId`,`notify`,`reactions`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills placeholders 1 to 21 in exactly the order of the column list above. Moving a
            // column in one place without the other would silently write values into the wrong
            // columns, because positions, not names, connect the two.
            @Override
            public void bind(SupportSQLiteStatement stmt, Message value) {
                // Nullable strings take the bindNull branch because the platform binding rejects a
                // null string; the same check appears for name, date and subtitle.
                if (value.content == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.content);
                }
                final int _tmp;
                // SQLite has no boolean type, so flags are stored as 1 for true and 0 for false;
                // the reads turn any non-zero value back into true.
                _tmp = value.deleted ? 1 : 0;
                stmt.bindLong(2, _tmp);
                final int _tmp_1;
                _tmp_1 = value.edited ? 1 : 0;
                stmt.bindLong(3, _tmp_1);
                // Primitive int fields cannot be null and are widened to long for binding, so each
                // value is stored unchanged.
                stmt.bindLong(4, value.userId);
                stmt.bindLong(5, value.messageId);
                final int _tmp_2;
                _tmp_2 = value.fromCurrentUser ? 1 : 0;
                stmt.bindLong(6, _tmp_2);
                stmt.bindLong(7, value.chatId);
                stmt.bindLong(8, value.accountId);
                stmt.bindLong(9, value.id);
                if (value.name == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.name);
                }
                if (value.date == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.date);
                }
                stmt.bindLong(12, value.unreadCount);
                stmt.bindLong(13, value.projectId);
                // The int list is flattened to one string by the converter. If the converter
                // returns null, the column is stored as SQL NULL rather than as an empty string.
                final String _tmp_3 = IntListConverter.toString(value.userIds);
                if (_tmp_3 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_3);
                }
                if (value.subtitle == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.subtitle);
                }
                // Each of the three attachment kinds has its own converter and its own column. Any
                // of them may come back null and is then stored as NULL, so a message can carry
                // none, one or several attachment kinds at once.
                final String _tmp_4 = ExternalAttachmentConverter.toString(value.externalAttachment);
                if (_tmp_4 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, _tmp_4);
                }
                final String _tmp_5 = IntegrationAttachmentConverter.toString(value.integrationAttachment);
                if (_tmp_5 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, _tmp_5);
                }
                final String _tmp_6 = InternalAttachmentConverter.toString(value.internalAttachment);
                if (_tmp_6 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp_6);
                }
                // attachmentId is a boxed Integer. Checking for null first keeps an absent value
                // as SQL NULL; calling intValue on null would throw a NullPointerException and
                // abort the insert.
                if (value.attachmentId == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindLong(19, value.attachmentId.intValue());
                }
                final int _tmp_7;
                _tmp_7 = value.notify ? 1 : 0;
                stmt.bindLong(20, _tmp_7);
                // Reactions are serialized last, into placeholder 21, which must stay the final
                // entry in the column list.
                final String _tmp_8 = ReactionConverter.toString(value.reactions);
                if (_tmp_8 == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, _tmp_8);
                }
            }
        };
        this.__deletionAdapterOfMessage = new EntityDeletionOrUpdateAdapter<Message>(__db) {
            
            @Override
            public String createQuery() {
                // All three conditions must match, so a row with the same id under another chat or
                // account is left untouched.
                return "DELETE FROM `message` WHERE `id` = ? AND `accountId` = ? AND `chatId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Message value) {
                // Reads only the three matching fields from the Message. Their bind order follows
                // the WHERE clause: id first, then accountId, then chatId.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.accountId);
                stmt.bindLong(3, value.chatId);
            }
        };
        this.__updateAdapterOfMessage = new EntityDeletionOrUpdateAdapter<Message>(__db) {
            
            @Override
            public String createQuery() {
                // OR ABORT stops this statement on a constraint violation and raises an error; the
                // transaction in update then rolls back. If no row matches the WHERE clause,
                // nothing changes and no error is raised.
                return "UPDATE OR ABORT `message` SET `content` = ?,`deleted` = ?,`edited` = ?,`userId` = ?,`messageId` = ?,`fromCurrentUser` = ?,`chatId` = ?,`accountId` = ?,`id` = ?,`name` = ?,`date` = ?,`unreadCount` = ?,`projectId` = ?,`userIds` = ?,`subtitle` = ?,`externalAttachment` = ?,`integrationAttachment` = ?,`internalAttachment` = ?,`attachmentId` = ?,`notify` = ?,`reactions` = ? WHERE `id` = ? AND `accountId` = ? AND `chatId` = ?";
            }

            // Placeholders 1 to 21 repeat the insert binding field for field, and 22 to 24 feed
            // the WHERE clause. Any column added to the table must be added here and in the insert
            // binding at the same position.
            @Override
            public void bind(SupportSQLiteStatement stmt, Message value) {
                if (value.content == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.content);
                }
                final int _tmp;
                _tmp = value.deleted ? 1 : 0;
                stmt.bindLong(2, _tmp);
                final int _tmp_1;
                _tmp_1 = value.edited ? 1 : 0;
                stmt.bindLong(3, _tmp_1);
                stmt.bindLong(4, value.userId);
                stmt.bindLong(5, value.messageId);
                final int _tmp_2;
                _tmp_2 = value.fromCurrentUser ? 1 : 0;
                stmt.bindLong(6, _tmp_2);
                stmt.bindLong(7, value.chatId);
                stmt.bindLong(8, value.accountId);
                stmt.bindLong(9, value.id);
                if (value.name == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.name);
                }
                if (value.date == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.date);
                }
                stmt.bindLong(12, value.unreadCount);
                stmt.bindLong(13, value.projectId);
                final String _tmp_3 = IntListConverter.toString(value.userIds);
                if (_tmp_3 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_3);
                }
                if (value.subtitle == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.subtitle);
                }
                final String _tmp_4 = ExternalAttachmentConverter.toString(value.externalAttachment);
                if (_tmp_4 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, _tmp_4);
                }
                final String _tmp_5 = IntegrationAttachmentConverter.toString(value.integrationAttachment);
                if (_tmp_5 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, _tmp_5);
                }
                final String _tmp_6 = InternalAttachmentConverter.toString(value.internalAttachment);
                if (_tmp_6 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp_6);
                }
                if (value.attachmentId == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindLong(19, value.attachmentId.intValue());
                }
                final int _tmp_7;
                _tmp_7 = value.notify ? 1 : 0;
                stmt.bindLong(20, _tmp_7);
                final String _tmp_8 = ReactionConverter.toString(value.reactions);
                if (_tmp_8 == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, _tmp_8);
                }
                // The WHERE values come from the same object as the SET values, so the row found
                // is the one matching the object's current id, accountId and chatId. Changing one
                // of those fields first targets another row: setting id from 5 to 6 updates row 6
                // if it exists and leaves row 5 as it was.
                stmt.bindLong(22, value.id);
                stmt.bindLong(23, value.accountId);
                stmt.bindLong(24, value.chatId);
            }
        };
        // A shared statement is used instead of an entity adapter because this delete takes a bare
        // accountId rather than a Message.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every message of one account across all its chats in a single statement.
                final String _query = "DELETE FROM message WHERE accountId = ?";
                return _query;
            }
        };
    }

    // Wraps the single insert in a transaction. setTransactionSuccessful is reached only if the
    // adapter returns normally, and endTransaction in finally then commits; if bind or execution
    // throws, the transaction rolls back and the table is unchanged.
    @Override
    public void insert(final Message message) {
        // Room check made before any blocking write, which raises an error instead of letting this
        // call run inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs INSERT OR REPLACE for this one Message; this adapter call does not report a row
            // id back, so the caller gets nothing to confirm which row was written.
            __insertionAdapterOfMessage.insert(message);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Removing a Message that has no matching row is not an error: the adapter affects zero rows
    // and that count is discarded.
    @Override
    public void delete(final Message message) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the three matching fields and executes the DELETE once.
            __deletionAdapterOfMessage.handle(message);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Same transaction pattern as insert: commit only if the adapter returns, rollback on any
    // exception, including an OR ABORT constraint failure.
    @Override
    public void update(final Message message) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The affected-row count from handle is dropped, so callers cannot tell whether any
            // row was changed; an update for a message that was never inserted passes silently.
            __updateAdapterOfMessage.handle(message);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Binds the account id before the transaction opens. The statement is released in finally, so
    // it goes back to the shared slot even when the delete throws.
    @Override
    public void deleteAll(final int accountId) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the single compiled statement when it is free, or creates a separate
        // one when another caller already holds it, so concurrent calls do not overwrite each
        // other's bound account id.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, accountId);
        __db.beginTransaction();
        try {
            // Returns the number of deleted rows, which is not passed back; calling this for an
            // account with no messages deletes nothing and succeeds.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released only after the transaction has ended, so the statement cannot be handed to
            // another caller while this delete is still using it.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    // Returns every message of one chat and account in ascending id order. The SQL is built and
    // bound once here; the callable re-runs it whenever Room reports a write to `message` while
    // the LiveData is active.
    @Override
    public LiveData<List<Message>> getAll(final int chatId, final int accountId) {
        final String _sql = "SELECT * FROM message WHERE chatId = ? AND accountId = ? ORDER BY id ASC";
        // Takes a pooled query object sized for two arguments. It stays bound for the life of the
        // returned LiveData and is given back only in finalize below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, chatId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, accountId);
        // The table list tells the invalidation tracker which writes trigger a reload; false means
        // each reload runs outside a transaction. Any write to `message`, even in another chat,
        // causes a fresh query.
        return __db.getInvalidationTracker().createLiveData(new String[]{"message"}, false, new Callable<List<Message>>() {
            // Runs on a background executor, once on first observation and again after each
            // invalidation. Each run builds a new list, so observers receive a new list object
            // every time.
            @Override
            public List<Message> call() throws Exception {
                // Runs the bound statement with no cursor copy and no cancellation signal; the
                // cursor is owned by this call and closed in the finally block.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are found by name, so the column order of SELECT * does not
                    // matter. A missing column throws here instead of silently reading the wrong
                    // data.
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                    final int _cursorIndexOfEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "edited");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
                    final int _cursorIndexOfFromCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "fromCurrentUser");
                    final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
                    final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
                    final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                    final int _cursorIndexOfUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "userIds");
                    final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
                    final int _cursorIndexOfExternalAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "externalAttachment");
                    final int _cursorIndexOfIntegrationAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "integrationAttachment");
                    final int _cursorIndexOfInternalAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "internalAttachment");
                    final int _cursorIndexOfAttachmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentId");
                    final int _cursorIndexOfNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "notify");
                    final int _cursorIndexOfReactions = CursorUtil.getColumnIndexOrThrow(_cursor, "reactions");
                    // Presized to the row count. A chat with no messages yields an empty list,
                    // never null.
                    final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Message _item;
                        final String _tmpContent;
                        if (_cursor.isNull(_cursorIndexOfContent)) {
                            _tmpContent = null;
                        } else {
                            _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        }
                        final boolean _tmpDeleted;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
                        // Any non-zero stored value reads as true, so 1 and, for example, 2 both
                        // give true, and only 0 gives false.
                        _tmpDeleted = _tmp != 0;
                        final boolean _tmpEdited;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfEdited);
                        _tmpEdited = _tmp_1 != 0;
                        final int _tmpUserId;
                        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                        final int _tmpMessageId;
                        _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
                        final boolean _tmpFromCurrentUser;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfFromCurrentUser);
                        _tmpFromCurrentUser = _tmp_2 != 0;
                        final int _tmpChatId;
                        _tmpChatId = _cursor.getInt(_cursorIndexOfChatId);
                        final int _tmpAccountId;
                        _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
                        // Message is built with its no-argument constructor and then filled field
                        // by field through public fields; the earlier temporaries are assigned
                        // first.
                        _item = new Message();
                        _item.content = _tmpContent;
                        _item.deleted = _tmpDeleted;
                        _item.edited = _tmpEdited;
                        _item.userId = _tmpUserId;
                        _item.messageId = _tmpMessageId;
                        _item.fromCurrentUser = _tmpFromCurrentUser;
                        _item.chatId = _tmpChatId;
                        _item.accountId = _tmpAccountId;
                        _item.id = _cursor.getInt(_cursorIndexOfId);
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _item.name = null;
                        } else {
                            _item.name = _cursor.getString(_cursorIndexOfName);
                        }
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _item.date = null;
                        } else {
                            _item.date = _cursor.getString(_cursorIndexOfDate);
                        }
                        _item.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
                        _item.projectId = _cursor.getInt(_cursorIndexOfProjectId);
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfUserIds)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfUserIds);
                        }
                        // The stored string, or null for a NULL column, goes to the converter to
                        // rebuild the list; what comes back for null is up to the converter.
                        _item.userIds = IntListConverter.toIntList(_tmp_3);
                        if (_cursor.isNull(_cursorIndexOfSubtitle)) {
                            _item.subtitle = null;
                        } else {
                            _item.subtitle = _cursor.getString(_cursorIndexOfSubtitle);
                        }
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfExternalAttachment)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfExternalAttachment);
                        }
                        // Each attachment column is decoded by the matching converter from the
                        // insert path, so the stored format must stay readable by both directions
                        // of that converter.
                        _item.externalAttachment = ExternalAttachmentConverter.toAttachment(_tmp_4);
                        final String _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfIntegrationAttachment)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getString(_cursorIndexOfIntegrationAttachment);
                        }
                        _item.integrationAttachment = IntegrationAttachmentConverter.fromString(_tmp_5);
                        final String _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfInternalAttachment)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(_cursorIndexOfInternalAttachment);
                        }
                        _item.internalAttachment = InternalAttachmentConverter.toAttachment(_tmp_6);
                        // NULL is kept as a null Integer, so callers can tell an absent value from
                        // 0.
                        if (_cursor.isNull(_cursorIndexOfAttachmentId)) {
                            _item.attachmentId = null;
                        } else {
                            _item.attachmentId = _cursor.getInt(_cursorIndexOfAttachmentId);
                        }
                        final boolean _tmpNotify;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfNotify);
                        _tmpNotify = _tmp_7 != 0;
                        _item.notify = _tmpNotify;
                        final String _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfReactions)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfReactions);
                        }
                        // Reactions are decoded last; the finished item is added only after every
                        // field is set, so a converter exception leaves no half-built item in the
                        // list.
                        _item.reactions = ReactionConverter.fromString(_tmp_8);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even if a converter throws partway
                    // through a row.
                    _cursor.close();
                }
            }

            // Gives the pooled query back when the callable is garbage-collected, which can only
            // happen once the LiveData holding it is unreachable. Until then the bound chatId and
            // accountId stay in use for every reload.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Returns the newest quantity messages of a chat, still ordered oldest first, as LiveData that
    // reloads like getAll.
    @Override
    public LiveData<List<Message>> get(final int chatId, final int accountId, final int quantity) {
        // The inner query takes the highest ids first and cuts at quantity; the outer query
        // re-sorts them ascending. With ids 1 to 10 and quantity 3, the inner query yields 10, 9,
        // 8 and the caller receives 8, 9, 10. A quantity of 0 gives an empty list; SQLite treats a
        // negative LIMIT as no limit, so -1 returns the whole chat.
        final String _sql = "SELECT * FROM (SELECT * FROM message WHERE chatId = ? AND accountId = ? ORDER BY id DESC LIMIT ?) ORDER BY id ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, chatId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, accountId);
        _argIndex = 3;
        // quantity binds to the third placeholder, the LIMIT of the inner query.
        _statement.bindLong(_argIndex, quantity);
        return __db.getInvalidationTracker().createLiveData(new String[]{"message"}, false, new Callable<List<Message>>() {
            @Override
            public List<Message> call() throws Exception {
                // Each reload runs the full nested query again, so newly inserted messages with
                // higher ids push the oldest ones out of the window.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                    final int _cursorIndexOfEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "edited");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
                    final int _cursorIndexOfFromCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "fromCurrentUser");
                    final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
                    final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
                    final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                    final int _cursorIndexOfUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "userIds");
                    final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
                    final int _cursorIndexOfExternalAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "externalAttachment");
                    final int _cursorIndexOfIntegrationAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "integrationAttachment");
                    final int _cursorIndexOfInternalAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "internalAttachment");
                    final int _cursorIndexOfAttachmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentId");
                    final int _cursorIndexOfNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "notify");
                    final int _cursorIndexOfReactions = CursorUtil.getColumnIndexOrThrow(_cursor, "reactions");
                    // With fewer than quantity messages in the chat, the list simply holds all of
                    // them.
                    final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Message _item;
                        final String _tmpContent;
                        if (_cursor.isNull(_cursorIndexOfContent)) {
                            _tmpContent = null;
                        } else {
                            _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        }
                        final boolean _tmpDeleted;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
                        _tmpDeleted = _tmp != 0;
                        final boolean _tmpEdited;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfEdited);
                        _tmpEdited = _tmp_1 != 0;
                        final int _tmpUserId;
                        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                        final int _tmpMessageId;
                        _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
                        final boolean _tmpFromCurrentUser;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfFromCurrentUser);
                        _tmpFromCurrentUser = _tmp_2 != 0;
                        final int _tmpChatId;
                        _tmpChatId = _cursor.getInt(_cursorIndexOfChatId);
                        final int _tmpAccountId;
                        _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
                        _item = new Message();
                        _item.content = _tmpContent;
                        _item.deleted = _tmpDeleted;
                        _item.edited = _tmpEdited;
                        _item.userId = _tmpUserId;
                        _item.messageId = _tmpMessageId;
                        _item.fromCurrentUser = _tmpFromCurrentUser;
                        _item.chatId = _tmpChatId;
                        _item.accountId = _tmpAccountId;
                        _item.id = _cursor.getInt(_cursorIndexOfId);
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _item.name = null;
                        } else {
                            _item.name = _cursor.getString(_cursorIndexOfName);
                        }
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _item.date = null;
                        } else {
                            _item.date = _cursor.getString(_cursorIndexOfDate);
                        }
                        _item.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
                        _item.projectId = _cursor.getInt(_cursorIndexOfProjectId);
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfUserIds)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfUserIds);
                        }
                        // Same decoding as in getAll; the three LiveData reads and getMessage
                        // share one row mapping that must be changed together.
                        _item.userIds = IntListConverter.toIntList(_tmp_3);
                        if (_cursor.isNull(_cursorIndexOfSubtitle)) {
                            _item.subtitle = null;
                        } else {
                            _item.subtitle = _cursor.getString(_cursorIndexOfSubtitle);
                        }
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfExternalAttachment)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfExternalAttachment);
                        }
                        _item.externalAttachment = ExternalAttachmentConverter.toAttachment(_tmp_4);
                        final String _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfIntegrationAttachment)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getString(_cursorIndexOfIntegrationAttachment);
                        }
                        _item.integrationAttachment = IntegrationAttachmentConverter.fromString(_tmp_5);
                        final String _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfInternalAttachment)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(_cursorIndexOfInternalAttachment);
                        }
                        _item.internalAttachment = InternalAttachmentConverter.toAttachment(_tmp_6);
                        if (_cursor.isNull(_cursorIndexOfAttachmentId)) {
                            _item.attachmentId = null;
                        } else {
                            _item.attachmentId = _cursor.getInt(_cursorIndexOfAttachmentId);
                        }
                        final boolean _tmpNotify;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfNotify);
                        _tmpNotify = _tmp_7 != 0;
                        _item.notify = _tmpNotify;
                        final String _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfReactions)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfReactions);
                        }
                        _item.reactions = ReactionConverter.fromString(_tmp_8);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Same lifetime rule as in getAll: the query stays bound until the callable is
                // collected.
                _statement.release();
            }
        });
    }

    // Blocking lookup of one message by chat, account and id. Parameters arrive as accountId,
    // chatId, id but are bound in the order the placeholders appear in the SQL, with chatId first.
    @Override
    public List<Message> getMessage(final int accountId, final int chatId, final int id) {
        // LIMIT 1 caps the list at one element; an unknown id gives an empty list rather than
        // null.
        final String _sql = "SELECT * FROM message WHERE chatId = ? AND accountId = ? AND id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, chatId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, accountId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, id);
        // Runs the query directly in this call instead of through the invalidation tracker, so the
        // result is a snapshot that does not update later.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "edited");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
            final int _cursorIndexOfFromCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "fromCurrentUser");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
            final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
            final int _cursorIndexOfUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "userIds");
            final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
            final int _cursorIndexOfExternalAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "externalAttachment");
            final int _cursorIndexOfIntegrationAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "integrationAttachment");
            final int _cursorIndexOfInternalAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "internalAttachment");
            final int _cursorIndexOfAttachmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentId");
            final int _cursorIndexOfNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "notify");
            final int _cursorIndexOfReactions = CursorUtil.getColumnIndexOrThrow(_cursor, "reactions");
            // Capacity is 0 or 1 here because of LIMIT 1.
            final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Message _item;
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                final boolean _tmpDeleted;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp != 0;
                final boolean _tmpEdited;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfEdited);
                _tmpEdited = _tmp_1 != 0;
                final int _tmpUserId;
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                final int _tmpMessageId;
                _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
                final boolean _tmpFromCurrentUser;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfFromCurrentUser);
                _tmpFromCurrentUser = _tmp_2 != 0;
                final int _tmpChatId;
                _tmpChatId = _cursor.getInt(_cursorIndexOfChatId);
                final int _tmpAccountId;
                _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
                _item = new Message();
                _item.content = _tmpContent;
                _item.deleted = _tmpDeleted;
                _item.edited = _tmpEdited;
                _item.userId = _tmpUserId;
                _item.messageId = _tmpMessageId;
                _item.fromCurrentUser = _tmpFromCurrentUser;
                _item.chatId = _tmpChatId;
                _item.accountId = _tmpAccountId;
                _item.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
                }
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _item.date = null;
                } else {
                    _item.date = _cursor.getString(_cursorIndexOfDate);
                }
                _item.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
                _item.projectId = _cursor.getInt(_cursorIndexOfProjectId);
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfUserIds)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfUserIds);
                }
                _item.userIds = IntListConverter.toIntList(_tmp_3);
                if (_cursor.isNull(_cursorIndexOfSubtitle)) {
                    _item.subtitle = null;
                } else {
                    _item.subtitle = _cursor.getString(_cursorIndexOfSubtitle);
                }
                final String _tmp_4;
                if (_cursor.isNull(_cursorIndexOfExternalAttachment)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getString(_cursorIndexOfExternalAttachment);
                }
                _item.externalAttachment = ExternalAttachmentConverter.toAttachment(_tmp_4);
                final String _tmp_5;
                if (_cursor.isNull(_cursorIndexOfIntegrationAttachment)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getString(_cursorIndexOfIntegrationAttachment);
                }
                _item.integrationAttachment = IntegrationAttachmentConverter.fromString(_tmp_5);
                final String _tmp_6;
                if (_cursor.isNull(_cursorIndexOfInternalAttachment)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getString(_cursorIndexOfInternalAttachment);
                }
                _item.internalAttachment = InternalAttachmentConverter.toAttachment(_tmp_6);
                if (_cursor.isNull(_cursorIndexOfAttachmentId)) {
                    _item.attachmentId = null;
                } else {
                    _item.attachmentId = _cursor.getInt(_cursorIndexOfAttachmentId);
                }
                final boolean _tmpNotify;
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfNotify);
                _tmpNotify = _tmp_7 != 0;
                _item.notify = _tmpNotify;
                final String _tmp_8;
                if (_cursor.isNull(_cursorIndexOfReactions)) {
                    _tmp_8 = null;
                } else {
                    _tmp_8 = _cursor.getString(_cursorIndexOfReactions);
                }
                _item.reactions = ReactionConverter.fromString(_tmp_8);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both the cursor and the pooled query are released here, because this one-shot read
            // keeps no statement for later reloads.
            _cursor.close();
            _statement.release();
        }
    }

    // LiveData form of getMessage that emits the Message itself rather than a list. It reloads on
    // any write to `message`, not only on changes to this row.
    @Override
    public LiveData<Message> getMessageLive(final int accountId, final int chatId, final int id) {
        final String _sql = "SELECT * FROM message WHERE chatId = ? AND accountId = ? AND id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, chatId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, accountId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, id);
        // Same tracker setup as getAll: one table, no transaction, re-run on every invalidation.
        return __db.getInvalidationTracker().createLiveData(new String[]{"message"}, false, new Callable<Message>() {
            @Override
            public Message call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                    final int _cursorIndexOfEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "edited");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
                    final int _cursorIndexOfFromCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "fromCurrentUser");
                    final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
                    final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
                    final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                    final int _cursorIndexOfUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "userIds");
                    final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
                    final int _cursorIndexOfExternalAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "externalAttachment");
                    final int _cursorIndexOfIntegrationAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "integrationAttachment");
                    final int _cursorIndexOfInternalAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "internalAttachment");
                    final int _cursorIndexOfAttachmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentId");
                    final int _cursorIndexOfNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "notify");
                    final int _cursorIndexOfReactions = CursorUtil.getColumnIndexOrThrow(_cursor, "reactions");
                    final Message _result;
                    // Reads only the first row; with LIMIT 1 there is at most one.
                    if (_cursor.moveToFirst()) {
                        final String _tmpContent;
                        if (_cursor.isNull(_cursorIndexOfContent)) {
                            _tmpContent = null;
                        } else {
                            _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        }
                        final boolean _tmpDeleted;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
                        _tmpDeleted = _tmp != 0;
                        final boolean _tmpEdited;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfEdited);
                        _tmpEdited = _tmp_1 != 0;
                        final int _tmpUserId;
                        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                        final int _tmpMessageId;
                        _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
                        final boolean _tmpFromCurrentUser;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfFromCurrentUser);
                        _tmpFromCurrentUser = _tmp_2 != 0;
                        final int _tmpChatId;
                        _tmpChatId = _cursor.getInt(_cursorIndexOfChatId);
                        final int _tmpAccountId;
                        _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
                        // The result object is created only when a row exists; the field mapping
                        // matches the list-based reads.
                        _result = new Message();
                        _result.content = _tmpContent;
                        _result.deleted = _tmpDeleted;
                        _result.edited = _tmpEdited;
                        _result.userId = _tmpUserId;
                        _result.messageId = _tmpMessageId;
                        _result.fromCurrentUser = _tmpFromCurrentUser;
                        _result.chatId = _tmpChatId;
                        _result.accountId = _tmpAccountId;
                        _result.id = _cursor.getInt(_cursorIndexOfId);
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _result.name = null;
                        } else {
                            _result.name = _cursor.getString(_cursorIndexOfName);
                        }
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _result.date = null;
                        } else {
                            _result.date = _cursor.getString(_cursorIndexOfDate);
                        }
                        _result.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
                        _result.projectId = _cursor.getInt(_cursorIndexOfProjectId);
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfUserIds)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfUserIds);
                        }
                        _result.userIds = IntListConverter.toIntList(_tmp_3);
                        if (_cursor.isNull(_cursorIndexOfSubtitle)) {
                            _result.subtitle = null;
                        } else {
                            _result.subtitle = _cursor.getString(_cursorIndexOfSubtitle);
                        }
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfExternalAttachment)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfExternalAttachment);
                        }
                        _result.externalAttachment = ExternalAttachmentConverter.toAttachment(_tmp_4);
                        final String _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfIntegrationAttachment)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getString(_cursorIndexOfIntegrationAttachment);
                        }
                        _result.integrationAttachment = IntegrationAttachmentConverter.fromString(_tmp_5);
                        final String _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfInternalAttachment)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(_cursorIndexOfInternalAttachment);
                        }
                        _result.internalAttachment = InternalAttachmentConverter.toAttachment(_tmp_6);
                        if (_cursor.isNull(_cursorIndexOfAttachmentId)) {
                            _result.attachmentId = null;
                        } else {
                            _result.attachmentId = _cursor.getInt(_cursorIndexOfAttachmentId);
                        }
                        final boolean _tmpNotify;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfNotify);
                        _tmpNotify = _tmp_7 != 0;
                        _result.notify = _tmpNotify;
                        final String _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfReactions)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfReactions);
                        }
                        _result.reactions = ReactionConverter.fromString(_tmp_8);
                    } else {
                        // No matching row gives null, so observers get null when the message is
                        // missing or after it is deleted.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed on every reload, while the query itself lives on until
                    // finalize.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // The converters are called as static methods, so no converter instances need to be supplied
    // to the database and the list is empty.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
