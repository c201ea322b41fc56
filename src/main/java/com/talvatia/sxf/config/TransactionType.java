/*
 * Ties each transaction type to a service code string. toString returns the code and fromCode maps
 * it back to the constant. getUrlSuffix picks the request suffix for a type.
 */
package com.talvatia.sxf.config;

public enum TransactionType {
    QQRechage("b06"),phoneRechage("b05"),SaleTransfer("b02"),CreditCardBack("b04"),BuyAirTicket("b13"),FriendCollection("b22"),QueryBalance("b09"),GameRecharge("b14"),BuyRechargeCard("b10"),TalvatiaAccountRecharge("v04"),BuyLottery("c04"),HomeCost("b08"),QueryBusinessCardFee("gc01"),BusinessCard("giftCardMng/doPay"),CashSweep("b18");
    private final String code;

    TransactionType(String code) {
        this.code = code;
    }

    /**
     * Only BusinessCard gets ".sxf"; every other type, and null (BusinessCard.equals(null) is
     * false), gets ".do".
     */
    public static String getUrlSuffix(TransactionType type){
        if(BusinessCard.equals(type))
            return ".sxf";
        return ".do";
    }

    /**
     * Matches on the code, not the enum name, so "b05" gives phoneRechage; null or an unknown code
     * gives null.
     */
    public static TransactionType fromCode(String code){
        if(code != null){
            for(int i=0;i<TransactionType.values().length;i++){
                if(code.equals(TransactionType.values()[i].toString()))
                    return TransactionType.values()[i];
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return this.code;
    }
}
