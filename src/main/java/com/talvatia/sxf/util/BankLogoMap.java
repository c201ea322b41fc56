/*
 * Finds a logo drawable for a bank name by keyword. A static table pairs short name fragments with
 * drawable resource ids, and findBankIcon scans it and returns the logo of the first fragment that
 * occurs anywhere in the given name. The table is filled once in the static initializer and after
 * that is only read.
 */
package com.talvatia.sxf.util;

import com.talvatia.sxf.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BankLogoMap {
	/**
	 * Raw HashMap from keyword String to boxed Integer resource id; a HashMap's iteration order is
	 * not its insertion order, so when two keywords occur in one name, the table's order decides
	 * which logo is returned.
	 */
	private static HashMap bankIcons = new HashMap();
	
	static
	{
		// Each int resource id is autoboxed to Integer here and unboxed again in findBankIcon.
		bankIcons.put("邮储", R.drawable.bank_youcu);
		bankIcons.put("台州", R.drawable.bank_taizhou);
		bankIcons.put("北京", R.drawable.bank_beijing);
		bankIcons.put("广西北部湾", R.drawable.bank_guangxi_beibuwan);
		bankIcons.put("平安", R.drawable.bank_pingan);
		bankIcons.put("深圳发展", R.drawable.bank_shenfa);
		bankIcons.put("民生", R.drawable.bank_minsheng);
		bankIcons.put("招商", R.drawable.bank_zhaoshang);
		bankIcons.put("兴业", R.drawable.bank_xingye);
		bankIcons.put("中信", R.drawable.bank_zhongxin);
		bankIcons.put("光大", R.drawable.bank_guangda);
		bankIcons.put("重庆银行", R.drawable.bank_chongqing);
		bankIcons.put("宁波", R.drawable.bank_ningbo);
		bankIcons.put("广东发展", R.drawable.bank_guangfa);
		bankIcons.put("盛京", R.drawable.bank_shengjing);
		bankIcons.put("上海农", R.drawable.bank_shanghai_nongshang);
		bankIcons.put("广东南", R.drawable.bank_guangdong_nane);
		bankIcons.put("农业", R.drawable.bank_nongye);
		bankIcons.put("建设", R.drawable.bank_jianshe);
		bankIcons.put("中国银行", R.drawable.bank_zhongguo);
		bankIcons.put("华夏", R.drawable.bank_huaxia);
		bankIcons.put("浦东发展", R.drawable.bank_pufa);
		bankIcons.put("包商", R.drawable.bank_baoshang);
		bankIcons.put("上海银行", R.drawable.bank_shanghai);
		bankIcons.put("浙江泰隆", R.drawable.bank_zejiang_tailong);
		bankIcons.put("东亚", R.drawable.bank_dongya);
		bankIcons.put("哈尔滨银行", R.drawable.bank_haerbin);
		bankIcons.put("青岛", R.drawable.bank_qingdao);
		bankIcons.put("重庆农商", R.drawable.bank_chongqing_nongshang);
		bankIcons.put("花旗", R.drawable.bank_huaqi);
		bankIcons.put("工商", R.drawable.bank_gongshang);
		bankIcons.put("交通", R.drawable.bank_jiaotong);
		bankIcons.put("富友", R.drawable.bank_talvatia);		
	}
	
	// 返回名称中包含的第一个银行关键字对应的图标，没有匹配时返回0
	public static int findBankIcon(String bankName)
	{
		Set set = bankIcons.entrySet();
		int logoId = 0;
		for(Iterator iter = set.iterator(); iter.hasNext(); )
		{
			Map.Entry entry = (Map.Entry) iter.next();
			// This is a substring test, so a keyword matches at any place in bankName, and a null
			// bankName throws NullPointerException.
			if(bankName.contains(String.valueOf(entry.getKey())))
			{
				logoId = (Integer)entry.getValue();
				break;
			}
		}
		
		// 0 means no keyword matched, because Android never assigns 0 as a resource id.
		return logoId;
	}

}
