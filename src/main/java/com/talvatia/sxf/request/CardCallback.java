/*
 * Receives a card lookup's result code, description and card info.
 */
package com.talvatia.sxf.request;

public interface CardCallback {
    void onCardResult(String rcd, String rDesc, String cardInfo);
}
