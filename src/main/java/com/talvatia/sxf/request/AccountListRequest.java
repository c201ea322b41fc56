/*
 * Requests the account list from m17.do and turns each returned list element into a
 * PassengerModel. It then reports the code, the description and the collected list to an
 * AccountListCallback.
 */
package com.talvatia.sxf.request;

import com.talvatia.sxf.model.PassengerModel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountListRequest extends BaseRequest {
    private List accounts;
    private AccountListCallback callback;

    AccountListRequest() {
        accounts = new ArrayList();
        RequestConfigurer.configure(this,
                "m17.do",
                new String[]{"Tid", "Lid", "Ver", "UK", "BNum", "ENum", "Rmk1", "Rmk2"},
                new String[]{"Rcd", "RDesc", "List"});
    }

    public void setCallback(AccountListCallback callback) {
        this.callback = callback;
    }

    /**
     * Appends to accounts without clearing it, so a second call adds to the entries from the
     * first; each model takes the Val, AcNm and Bnm child text.
     */
    @Override
    protected void handleList(List eles) {
        Iterator it = eles.iterator();
        org.jdom.Element ele;
        PassengerModel p;
        while (it.hasNext()) {
            ele = (org.jdom.Element) it.next();
            p = new PassengerModel();
            p.setId(ele.getChildText("Val"));
            p.setType(ele.getChildText("AcNm"));
            p.setName(ele.getChildText("Bnm"));
            accounts.add(p);
        }
    }

    @Override
    protected void notifyResult() {
        callback.onResult(responseValues[0], responseValues[1], accounts);
    }

    @Override
    protected void onError(String errorInfo) {
        // On failure the list argument is null rather than the partly filled accounts.
        callback.onResult("FFFF", errorInfo, null);
    }
}
