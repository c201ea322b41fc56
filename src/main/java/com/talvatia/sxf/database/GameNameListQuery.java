/*
 * Builds a list of distinct game names, each wrapped in a Game with a running index. runQuery
 * hands off to queryGameNames. That method reads all Game rows ordered by name and skips any name
 * already recorded in gameNames.
 */
package com.talvatia.sxf.database;

import android.database.Cursor;

import com.talvatia.sxf.model.Game;

import java.util.ArrayList;
import java.util.List;

/**
 * query game name list
 */
class GameNameListQuery extends AsyncQueryTask {
    final DatabaseAccess database;
    /**
     * Instance state, not reset between calls: a second run on the same task would skip names it
     * has already seen and keep counting from the old index.
     */
    List gameNames = new ArrayList<String>();
    int index = 0;

    GameNameListQuery(DatabaseAccess database, AbstractDatabaseAgent databaseAgent) {
        super(databaseAgent);
        this.database = database;
    }

    @Override
    protected Object runQuery() {
        return queryGameNames();
    }

    protected List queryGameNames() {
        List result = new ArrayList<Game>();
        Cursor cursor = rawQuery(
                database.fillPlaceholders(
                        "select [COLUMES] from Game ORDER BY gameName ", GameColumns.COLUMNS));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Depends on gameName being among the columns put in place of [COLUMES].
                String name=cursor.getString(cursor.getColumnIndex("gameName"));
                // Example: rows named A, A, B give Game(0, "A") and Game(1, "B"); the second A is
                // skipped because it is already in gameNames.
                if (!gameNames.contains(name)) {
                    result.add(new Game(index, name));
                    index++;
                    gameNames.add(name);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

}
