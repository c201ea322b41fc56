/*
 * Collects up to eight request values in a plain array and copies them into a new
 * AccountListRequest on build, which lets code outside the package create that request despite its
 * package-private constructor.
 */
package com.talvatia.sxf.request;

public class AccountListBuilder {
    private String[] values;

    public AccountListBuilder() {
        values = new String[8];
    }

    public AccountListRequest build() {
        AccountListRequest request = new AccountListRequest();
        for (int i = 0; i < values.length; i++) {
            // All eight slots are copied, so a slot with no setter call is written as null,
            // replacing any value the request already held there.
            request.fieldValues[i] = values[i];
        }
        return request;
    }

    public AccountListBuilder setTerminalId(String terminalId) {
        values[0] = terminalId;
        return this;
    }

    public AccountListBuilder setLoginId(String loginId) {
        values[1] = loginId;
        return this;
    }

    public AccountListBuilder setVersion(String version) {
        values[2] = version;
        return this;
    }

    public AccountListBuilder setUk(String uk) {
        values[3] = uk;
        return this;
    }

    public AccountListBuilder setBeginNum(String beginNum) {
        values[4] = beginNum;
        return this;
    }

    public AccountListBuilder setEndNum(String endNum) {
        values[5] = endNum;
        return this;
    }
}
