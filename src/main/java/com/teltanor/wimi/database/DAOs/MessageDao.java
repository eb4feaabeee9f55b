/*
 * Declares the Room operations on `message`: single-row writes by entity, a bulk delete per
 * account, and reads filtered by chatId and accountId. The reads come either as LiveData that
 * re-runs on changes or, in getMessage, as a blocking list.
 */
package com.teltanor.wimi.database.DAOs;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.teltanor.wimi.database.entities.Message;

import java.util.List;

/**
 * Access to the `message` table. MessageDao_Impl holds the implementation.
 */
@Dao
public interface MessageDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Message message);

    /**
     * Delete and update find the row by the entity's primary key, and a Message with no matching
     * row changes nothing.
     */
    @Delete
    void delete(Message message);

    @Update
    void update(Message message);

    @Query("DELETE FROM message WHERE accountId = :accountId")
    void deleteAll(int accountId);

    /**
     * Ascending id sets the display order, and get uses the same order for its window.
     */
    @Query("SELECT * FROM message WHERE chatId = :chatId AND accountId = :accountId ORDER BY id ASC")
    LiveData<List<Message>> getAll(int chatId, int accountId);

    /**
     * The last `quantity` messages of the chat, oldest first.
     */
    @Query("SELECT * FROM (SELECT * FROM message WHERE chatId = :chatId AND accountId = :accountId ORDER BY id DESC LIMIT :quantity) ORDER BY id ASC")
    LiveData<List<Message>> get(int chatId, int accountId, int quantity);

    /**
     * Blocking read; at most one element.
     */
    @Query("SELECT * FROM message WHERE chatId = :chatId AND accountId = :accountId AND id = :id LIMIT 1")
    List<Message> getMessage(int accountId, int chatId, int id);

    /**
     * Emits null while no row matches.
     */
    @Query("SELECT * FROM message WHERE chatId = :chatId AND accountId = :accountId AND id = :id LIMIT 1")
    LiveData<Message> getMessageLive(int accountId, int chatId, int id);
}
