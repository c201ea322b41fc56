/*
 * Lists three password modes, each tied to an int value from 0 to 2; fromValue looks up a mode by
 * that value and toString prints it.
 */
package com.talvatia.sxf.config;

public enum PasswordMode {
    Password(0),PasswordAndName(1),PasswordAndUserinfo(2);
    private final int value;

    PasswordMode(int value) {
        this.value = value;
    }

    /**
     * Scans the constants in order; any int outside 0 to 2 gives null, so callers must check for
     * it.
     */
    public static PasswordMode fromValue(int status){
        for(int i=0;i<PasswordMode.values().length;i++){
            if(status == PasswordMode.values()[i].getValue())
                return PasswordMode.values()[i];
        }
        return null;
    }

    public final int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value+"";
    }
}
