package com.teltanor.wimi.database;

import android.app.Application;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.teltanor.wimi.database.DAOs.ChatDao;
import com.teltanor.wimi.database.DAOs.MessageDao;
import com.teltanor.wimi.database.entities.Chat;
import com.teltanor.wimi.database.entities.Message;

/**
 * Local store of the conversation list (`chat`) and of the messages and comments (`message`).
 * One instance serves the whole process: Room refreshes LiveData only for writes made through
 * the same instance, and many ChatRepository objects share it. ChatRoomDatabase_Impl is the
 * implementation Room loads by name.
 */
@Database(entities = {Chat.class, Message.class}, version = 1, exportSchema = false)
public abstract class ChatRoomDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "chat_database";

    private static volatile ChatRoomDatabase INSTANCE;

    public abstract ChatDao chatDao();

    public abstract MessageDao messageDao();

    public static ChatRoomDatabase getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (ChatRoomDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(application.getApplicationContext(),
                            ChatRoomDatabase.class, DATABASE_NAME).build();
                }
            }
        }
        return INSTANCE;
    }
}
