package com.cynemex.ai48.database.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A stored creation: its title and text. */
@Entity(tableName = "creation_list")
public class CreationListInfo {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String title;
    public String content;
}
