package com.cynemex.ai48.database;

import androidx.room.Room;

import com.cynemex.ai48.MyApplication;

/** The app's one database; its queries may run on the main thread, where the screens call them. */
public class DatabaseSingle {
    private static DatabaseSingle instance;
    public final AppDatabase db;

    private DatabaseSingle() {
        db = Room.databaseBuilder(MyApplication.getContext(), AppDatabase.class, "ai_ppt.db")
                .allowMainThreadQueries().build();
    }

    public static synchronized DatabaseSingle getInstance() {
        if (instance == null) {
            instance = new DatabaseSingle();
        }
        return instance;
    }
}
