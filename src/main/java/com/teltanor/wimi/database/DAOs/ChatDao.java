package com.teltanor.wimi.database.DAOs;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.teltanor.wimi.database.entities.Chat;

import java.util.List;

/**
 * Access to the `chat` table, the rows of the conversation list. ChatDao_Impl holds the
 * implementation.
 */
@Dao
public interface ChatDao {

    /**
     * The same chats are inserted again on every refresh, so a row with the same key is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Chat chat);

    /**
     * Most recent conversation first.
     */
    @Query("SELECT * FROM chat WHERE accountId = :accountId ORDER BY date DESC")
    LiveData<List<Chat>> getAll(Integer accountId);

    @Query("SELECT * FROM chat WHERE id = :id AND accountId = :accountId AND type = :type LIMIT 1")
    LiveData<Chat> get(Integer id, int accountId, String type);

    /**
     * Sum over every row of the account; null when the account has no row.
     */
    @Query("SELECT SUM(unreadCount) FROM chat WHERE accountId = :accountId")
    LiveData<Integer> getAllUnreadCount(int accountId);

    @Query("SELECT unreadCount FROM chat WHERE id = :id AND accountId = :accountId AND type = :type LIMIT 1")
    LiveData<Integer> getUnreadCount(int id, int accountId, String type);

    @Query("UPDATE chat SET unreadCount = 0 WHERE id = :id AND accountId = :accountId AND type = :type")
    void clearUnreadCount(int id, int accountId, String type);
}
