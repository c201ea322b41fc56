/*
 * Receives the account-list outcome; accounts holds PassengerModel entries, or null on error.
 */
package com.talvatia.sxf.request;

import java.util.List;

public interface AccountListCallback {
    void onResult(String rspCode, String rspDesc, List accounts);
}
