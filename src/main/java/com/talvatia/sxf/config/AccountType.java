/*
 * Maps each account kind to a fixed string code; toString returns that code and fromCode turns a
 * code back into the constant.
 */
package com.talvatia.sxf.config;

public enum AccountType {
    BrushCard("1"),TalvatiaAccount("2");

    private final String code;

    AccountType(String code) {
        this.code = code;
    }

    /**
     * Matches against each constant's code, not its name, so "2" gives TalvatiaAccount, while null
     * or an unknown string gives null.
     */
    public static AccountType fromCode(String code){
        if(code != null){
            for(int i=0;i<AccountType.values().length;i++){
                if(code.equals(AccountType.values()[i].toString()))
                    return AccountType.values()[i];
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return this.code;
    }
}
