package com.cynemex.ai48.database.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A record kept for a stored creation. */
@Entity(tableName = "creation_record")
public class CreationRecordInfo {
    @PrimaryKey(autoGenerate = true)
    public int id;
}
