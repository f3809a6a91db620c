/*
 * Reads every creation_list row, sorted by ascending generated id. An empty table gives an empty
 * list.
 */
package com.cynemex.ai48.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.cynemex.ai48.database.entity.CreationListInfo;

import java.util.List;

@Dao
public interface CreationListInfoDao {
    @Query("SELECT * FROM creation_list ORDER BY id")
    List<CreationListInfo> getAll();
}
