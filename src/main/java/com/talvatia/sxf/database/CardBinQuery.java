/*
 * Finds the card BIN entry for a card number by trying longer and longer leading-digit prefixes.
 * runQuery hands off to queryCardBin, which fills the [COLUMES] placeholder from
 * CardBinColumns.COLUMNS once and then reruns that SQL for each prefix length.
 */
package com.talvatia.sxf.database;

import android.database.Cursor;

import com.talvatia.sxf.model.CardBin;

/**
 * query card bin
 */
class CardBinQuery extends AsyncQueryTask {

    final DatabaseAccess database;
    private final String cardNumber;

    CardBinQuery(DatabaseAccess database, AbstractDatabaseAgent databaseAgent, String cardNumber) {
        super(databaseAgent);
        this.database = database;
        this.cardNumber = cardNumber;
    }

    @Override
    protected Object runQuery() {
        return queryCardBin();
    }

    protected CardBin queryCardBin() {
        Cursor cursor = null;
        CardBin tmpModel = null;
        String sql = database.fillPlaceholders("select [COLUMES] from cardBin where cardBeforeLength=? and cardLength=? and cardBefore=?", CardBinColumns.COLUMNS);
        // The number's full length is part of every lookup, so an entry matches only cards of
        // exactly this length.
        int cardLength = this.cardNumber.length();
        // try card prefixes of 2 to 9 digits until one matches
        for (int i = 2; i <= 9; i++) {
            // Closes the cursor from the previous prefix before the next query replaces it.
            if (cursor != null)
                cursor.close();
            cursor = rawQuery(sql, ""+i, ""+cardLength, this.cardNumber.substring(0, i));
            if (cursor != null && cursor.moveToFirst()) {
                // If several rows share this prefix, each one is read and the last is kept.
                do {
                    tmpModel = new CardBin(cursor);
                } while (cursor.moveToNext());
            }
            if (tmpModel != null)
                break;
        }
        cursor.close();
        return tmpModel;
    }

}
