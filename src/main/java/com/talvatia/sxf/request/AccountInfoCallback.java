package com.talvatia.sxf.request;

/**
 * Receives the m03 logon reply from AccountInfoRequest: Rcd and RDesc first, then Tid, Cno, Ctp,
 * Cnm, Ust, TxAccSt, GdNum, AcntBalance, AcntCfBalance, AcntTxBalance, UUrl, UVer, Mcd, Mnm, Ast,
 * TxAcc, IsUpdPwd and IsOpenNoPay.
 */
public interface AccountInfoCallback {
	void onResult(String code, String desc, String tid, String cno,
			String ctp, String cnm, String ust, String txAccSt, String gdNum,
			String acntBalance, String acntCfBalance, String acntTxBalance,
			String uUrl, String uVer, String mcd, String mnm, String ast,
			String txAcc, String isUpdPwd, String isOpenNoPay);
}
