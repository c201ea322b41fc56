/*
 * Kinds of card request, stored in an activity's requestType before a request is sent.
 */
package com.talvatia.sxf.activity;

enum QuickPayCardAction {
    QUERY, SET_DEFAULT, DELETE
}
