/*
 * Defines the Room database over the creation_list and creation_record tables at schema version 1.
 * DatabaseSingle builds its one instance, and callers query through creationListInfoDao.
 */
package com.cynemex.ai48.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.cynemex.ai48.database.dao.CreationListInfoDao;
import com.cynemex.ai48.database.entity.CreationListInfo;
import com.cynemex.ai48.database.entity.CreationRecordInfo;

@Database(entities = {CreationListInfo.class, CreationRecordInfo.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract CreationListInfoDao creationListInfoDao();
}
