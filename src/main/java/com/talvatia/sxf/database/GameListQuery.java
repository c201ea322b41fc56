/*
 * Loads every Game row with a given game name into a list of Game objects. runQuery hands off to
 * queryGames, which fills the [COLUMES] placeholder from GameColumns.COLUMNS and binds gameName to
 * the only parameter.
 */
package com.talvatia.sxf.database;

import android.database.Cursor;

import com.talvatia.sxf.model.Game;

import java.util.ArrayList;
import java.util.List;

/**
 * query game list
 */
class GameListQuery extends AsyncQueryTask {

    final DatabaseAccess database;
    private final String gameName;

    GameListQuery(DatabaseAccess database, AbstractDatabaseAgent databaseAgent, String gameName) {
        super(databaseAgent);
        this.database = database;
        this.gameName = gameName;
    }

    @Override
    protected Object runQuery() {
        return queryGames();
    }

    protected List queryGames() {
        List result = new ArrayList<Game>();
        // Since every row here has the same gameName, the ORDER BY in effect sorts by gamePirce,
        // highest first.
        Cursor cursor = rawQuery(
                database.fillPlaceholders(
                        "select [COLUMES] from Game where gameName=? ORDER BY gameName,gamePirce desc", GameColumns.COLUMNS), this.gameName);
        // If no row matches, moveToFirst fails and an empty list comes back.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Game tmpModel = new Game(cursor);
                result.add(tmpModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

}
