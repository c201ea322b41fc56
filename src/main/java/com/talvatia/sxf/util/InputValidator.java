/*
 * Static helpers for the app's forms and display screens. They mask and format text such as
 * amounts in cents, card numbers, phone numbers and timestamps. The field validators report a
 * failure through a `MessageDialogHelper` toast or dialog and return false. The overloads taking
 * `Editable` or `EditText` convert to a String and delegate to the String versions, so the
 * messages match. `saveModel` and `fillDropDown` share the `DataAccess` record store: `saveModel`
 * inserts or refreshes a record keyed by number and type, and `fillDropDown` later offers the
 * stored numbers of one type as suggestions.
 */
package com.talvatia.sxf.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.database.DataAccess;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.model.BusinessRecord;
import com.talvatia.sxf.view.PromptAutoEditText;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator 
{
  private static final char[] HEX_CHARS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
  
  public static String getCurrentDate()
  {
    // Local-time date as eight digits (year, month, day) with no separators.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    String date = sdf.format(new Date());
    return date;
  }
  
  public static String maskChar(String text, int locatedI)
  {
    return maskRange(text, locatedI, locatedI + 1);
  }
  
  /**
   * Replaces the characters in [begin, end) with one asterisk each, e.g. ("123456", 1, 3) gives
   * "1**456". Empty text, reversed indices or indices past the end leave text unchanged. A
   * negative begin passes the guard, but substring throws, the catch swallows it and the text is
   * returned as it was.
   */
  public static String maskRange(String text, int begin, int end)
  {
    if ((!TextUtils.isEmpty(text)) && (begin <= text.length()) && (end <= text.length()) && (begin <= end))
    {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < end - begin; i++) {
        sb.append("*");
      }
      try
      {
        text = text.substring(0, begin) + sb.toString() + text.substring(end);
      }
      catch (Exception e) {}
    }
    return text;
  }
  
  public static String concatAll(String... strList)
  {
    StringBuffer stringBuffer = new StringBuffer();
    // A null element is appended by `StringBuffer` as the four letters "null".
    for (String str : strList) {
      stringBuffer.append(str);
    }
    return stringBuffer.toString();
  }
  
  public static void fillDropDown(Context context, String bussinessType, PromptAutoEditText promptAutoEditText)
  {
     // Shows the stored business numbers of one type as auto-complete suggestions and pre-fills
     // the field with the first one. With no records it returns and leaves the view untouched.
     final DataAccess application = SuiXinFuApplication.getDataStore();
     List<BusinessRecord> recordList = application.getRecords(bussinessType);
     if ((recordList == null) || (recordList.size() <= 0)) {
      return;
    }
    String [] strs = new String[recordList.size()];
    
    for(int i=0;i<recordList.size();i++)
    {
    	// Records without a number leave a null slot in the array, so the adapter can hold null
    	// entries.
    	if(recordList.get(i).getBussinessNo() != null)
    	{
    		strs[i]=recordList.get(i).getBussinessNo();
    	}
    }
    
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, strs);
    adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
    
    promptAutoEditText.setAdapter(adapter);   
    promptAutoEditText.setText(strs[0]);
 
    // Guards the cursor move for a null or empty first entry; the cursor is placed after the
    // pre-filled text.
    if((strs[0] != null)&&(strs[0].length()>0))
    promptAutoEditText.setSelection(strs[0].length());
  }
  
  /**
   * Upserts by (number, type). A new record gets an empty aid code, while an existing one only has
   * its last-use time refreshed. The time is stored as `Timestamp.toString()` text, "yyyy-mm-dd
   * hh:mm:ss.fffffffff". The insert/update result is only logged, so callers cannot see a failed
   * save.
   */
  public static void saveModel(String bussinessNo, String bussinessType)
  {
	boolean taskSuccess = true;
    DataAccess application = SuiXinFuApplication.getDataStore();
    BusinessRecord bussinessRecord = application.findRecord(bussinessNo,bussinessType);
    if (bussinessRecord == null)
    {
      bussinessRecord = new BusinessRecord();
      bussinessRecord.setAidCode("");
      bussinessRecord.setBussinessNo(bussinessNo);
      bussinessRecord.setBussinessType(bussinessType);
      bussinessRecord.setLastTime(new Timestamp(System.currentTimeMillis()).toString());
      taskSuccess = application.insertRecord(bussinessRecord);
    }
    else
    {
      bussinessRecord.setLastTime(new Timestamp(System.currentTimeMillis()).toString());
      taskSuccess = application.updateRecord(bussinessRecord);
    }
    
    LogUtils.info("model", "bussiness=" + taskSuccess);
  }
  
  public static boolean isOne(int state)
  {
    return state == 1;
  }
  
public static boolean checkNetwork(final Context context)
  {
    int networkType = NetworkUtils.getNetworkType();
    // When `NetworkUtils` reports -1, it shows a non-cancelable dialog whose positive button opens
    // wireless settings and whose negative button just dismisses. It returns false at once,
    // without waiting for the user's choice.
    if (-1 == networkType)
    {
      MessageDialogHelper messageDialogHelper = new MessageDialogHelper(context);
      messageDialogHelper.showMessageDialog(R.string.no_netwrok).showMessageDialog(2).setDialogCancelable(false).setPositiveButton(new WirelessSettingsClickListener(messageDialogHelper, context)).setNegativeButton(new NoNetworkDismissListener(messageDialogHelper)).show();
      return false;
    }
    return true;
  }
  
  public static boolean isEmail(Editable editable)
  {
    String emailRegex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
    String regex = emailRegex;
    Pattern p = Pattern.compile(regex);
    String emailStr = editable.toString();
    Matcher m = p.matcher(emailStr);
    return m.matches();
  }
  
  public static boolean checkLengthRange(Editable edt, String promptInfo, int lowerBound, int upperBound, MessageDialogHelper messageDialogHelper)
  {
    String aidCode = edt.toString();
    return checkLengthRange(aidCode, promptInfo, lowerBound, upperBound, messageDialogHelper);
  }
  
  /**
   * Trims before the exact-length check, whereas the `Editable` versions of `checkLengthRange`,
   * `checkMobile` and `checkLengthOneOf` do not, so surrounding spaces count there.
   */
  public static boolean checkLength(Editable edt, String promptInfo, int length, MessageDialogHelper messageDialogHelper)
  {
    String editTextContent = edt.toString().trim();
    return checkExactLength(editTextContent, promptInfo, length, messageDialogHelper);
  }
  
  /**
   * Blank or whitespace-only text fails with the same "不能为空" toast as the length checks.
   */
  public static boolean checkNotEmpty(Editable edt, String promptInfo, MessageDialogHelper messageDialogHelper)
  {
    if (!isNotBlank(edt.toString()))
    {
      messageDialogHelper.showToast(2, promptInfo + "不能为空");
      return false;
    }
    return true;
  }
  
  public static boolean checkMobile(Editable edt, String promptInfo, MessageDialogHelper messageDialogHelper)
  {
    String mobileNum = edt.toString();
    return checkMobile(mobileNum, promptInfo, messageDialogHelper);
  }
  
  public static boolean checkLengthOneOf(Editable edt, String promptInfo, Integer[] lengthList, MessageDialogHelper messageDialogHelper)
  {
    String rrn = edt.toString();
    return checkLengthOneOf(rrn, promptInfo, lengthList, messageDialogHelper);
  }
  
  public static boolean checkLengthRange(EditText edt, String promptInfo, int lowerBound, int upperBound, MessageDialogHelper messageDialogHelper)
  {
    String editTextContent = edt.getText().toString().trim();
    return checkLengthRange(editTextContent, promptInfo, lowerBound, upperBound, messageDialogHelper);
  }
  
  public static boolean isNotEmpty(Object obj)
  {
    // True for any non-null object whose string form is non-empty; `equals("")` only matches an
    // empty String.
    if ((obj != null) && (!obj.equals("")) && (obj.toString().length() > 0)) {
      return true;
    }
    return false;
  }
  
  public static boolean isNotBlank(String aidCode)
  {
    boolean flag = false;
    // False for null, empty or whitespace-only text, since trim strips every char up to U+0020.
    if ((aidCode == null) || (aidCode.trim().equals("")) || (aidCode.length() == 0)) {
      return flag;
    }
    return !flag;
  }
  
  /**
   * Checks run in order (blank, too short, too long), and only the first failure is toasted.
   * Bounds are inclusive, so 6..8 accepts lengths 6, 7 and 8. Length is measured on the untrimmed
   * String, so "  12345" counts as 7 here.
   */
  public static boolean checkLengthRange(String aidCode, String promptInfo, int lowerBound, int upperBound, MessageDialogHelper messageDialogHelper)
  {
    boolean valid = true;
    if (!isNotBlank(aidCode))
    {
      valid = false;
      messageDialogHelper.showToast(2, promptInfo + "不能为空");
      return valid;
    }
    int aidCodeLength = aidCode.length();
    if (lowerBound > aidCodeLength)
    {
      valid = false;
      messageDialogHelper.showToast(2, promptInfo + "不能小于" + lowerBound + "位");
      return valid;
    }
    if (upperBound < aidCodeLength)
    {
      valid = false;
      messageDialogHelper.showToast(2, promptInfo + "不能超过" + upperBound + "位");
      return valid;
    }
    return valid;
  }
  
  public static boolean checkExactLength(String aidCode, String promptInfo, int length, MessageDialogHelper messageDialogHelper)
  {
    boolean valid = true;
    if (!isNotBlank(aidCode))
    {
      valid = false;
      messageDialogHelper.showToast(2, promptInfo + "不能为空");
      return valid;
    }
    int aidCodeLength = aidCode.length();
    // Both mismatch messages name the required length and say whether the text is shorter or
    // longer.
    if (length > aidCodeLength)
    {
      valid = false;
      messageDialogHelper.showToast(2, promptInfo + "应该为" + length + "位,当前长度小于" + length + "位");
      return valid;
    }
    if (length < aidCodeLength)
    {
      valid = false;
      messageDialogHelper.showToast(2, promptInfo + "应该为" + length + "位,当前长度超过" + length + "位");
      return valid;
    }
    return valid;
  }
  
  public static boolean checkMobile(String mobileNum, String promptInfo, MessageDialogHelper messageDialogHelper)
  {
    // Exactly eleven digits starting with 1. Blank input fails with the format toast, not the
    // empty-field one.
    Pattern pattern = Pattern.compile("^(1)\\d{10}$");
    Matcher matcher = pattern.matcher(mobileNum);
    boolean matches = matcher.matches();
    if (!matches)
    {
      messageDialogHelper.showToast(2, promptInfo + "格式不正确,应该为手机号码");
      return matches;
    }
    return matches;
  }
  
  public static boolean checkLengthOneOf(String aidCode, String promptInfo, Integer[] lengthList, MessageDialogHelper messageDialogHelper)
  {
    boolean valid = true;
    // A null or empty list accepts anything, even blank text, with no toast.
    if ((lengthList == null) || (lengthList.length <= 0)) {
      return valid;
    }
    String rangeStr = "";
    for (int j = 0; j < lengthList.length; j++) {
      rangeStr = rangeStr + lengthList[j] + ",";
    }
    // Drops the trailing comma, so {16, 19} is shown in the message as "16,19".
    rangeStr = rangeStr.substring(0, rangeStr.length() - 1);
    if (!isNotBlank(aidCode))
    {
      valid = false;
      messageDialogHelper.showToast(2, promptInfo + "不能为空");
      return valid;
    }
    int aidCodeLength = aidCode.toString().length();
    boolean inRange = false;
    for (int i = 0; i < lengthList.length; i++) {
      if (aidCodeLength == lengthList[i].intValue())
      {
        inRange = true;
        break;
      }
    }
    if (!inRange)
    {
      valid = false;
      messageDialogHelper.showToast(2, promptInfo + "长度应该为" + rangeStr + "位，当前长度为" + aidCodeLength);
    }
    return valid;
  }
  
  public static boolean isOneOf(String str, String... oneOfs)
  {
    // Uses `List.contains`, so matching is by `equals`, and a null `str` matches a null entry.
    List<String> oneOfList = Arrays.asList(oneOfs);
    return oneOfList.contains(str);
  }
  
  public static Integer compareStrings(String str1, String str2)
  {
    // Null when either side is blank; otherwise the comparison is lexicographic, so "10" sorts
    // before "9".
    if ((!isNotBlank(str1)) || (!isNotBlank(str2))) {
      return null;
    }
    return Integer.valueOf(str1.compareTo(str2));
  }
  
  public static String getCurrentDateTime()
  {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String date = sdf.format(new Date());
    return date;
  }
  
  public static String stripLeadingZeros(String str)
  {
    // Removes zeros one per recursive call: "00120" gives "120", and "000" gives the empty string.
    if (str.startsWith("0")) {
      return stripLeadingZeros(str.substring(1, str.length()));
    }
    return str;
  }
  
  public static boolean checkCardPresent(Editable edt, String trackData, MessageDialogHelper messageDialogHelper)
  {
    String field14 = edt.toString();
    return checkCardPresent(field14, trackData, messageDialogHelper);
  }
  
  /**
   * Both the entered value and the track data must be non-null and non-empty; every failure shows
   * the same "swipe card" error dialog.
   */
  public static boolean checkCardPresent(String field14, String trackData, MessageDialogHelper messageDialogHelper)
  {
    boolean valid = true;
    if ((field14 == null) || (trackData == null))
    {
      valid = false;
      messageDialogHelper.showErrorDialog("请刷银行卡");
    }
    else if ((field14.length() == 0) || (trackData.length() == 0))
    {
      valid = false;
      messageDialogHelper.showErrorDialog("请刷银行卡");
    }
    return valid;
  }
  
  // 以分为单位的金额转为带“¥”的两位小数格式
  public static String formatAmount(String amount)
  {
    // Treats the digits as cents: "5" gives "¥0.05", "50" gives "¥0.50", and "00123" is stripped
    // to "123", giving "¥1.23". The characters are not checked to be digits.
    if ((amount == null) || (amount.length() == 0)) {
      return "¥0.00";
    }
    String amountStripped = stripLeadingZeros(amount);
    // An all-zero input strips to an empty string and is shown as zero.
    if ((amountStripped == null) || (amountStripped.length() == 0)) {
      return "¥0.00";
    }
    String result = "";
    int length = amountStripped.length();
    if (length == 1) {
      result = result + "0.0" + amountStripped;
    } else if (length == 2) {
      result = result + "0." + amountStripped;
    } else {
      result = amountStripped.substring(0, length - 2) + "." + amountStripped.substring(length - 2, length);
    }
    return "¥" + result;
  }
  
  public static String formatAmountPlain(String amount)
  {
    // Same result without the currency sign, e.g. "123" gives "1.23".
    String result = formatAmount(amount);
    result = result.replace("¥", "");
    return result;
  }
  
  // 保留前6位和后4位，其余用*替换
  public static String maskCardNo(String cardNo)
  {
    if (!isNotBlank(cardNo))
    {
      LogUtils.error("屏蔽卡号", " cardNo null");
      return "";
    }
    int len = cardNo.length();
    // Accepts only 14 to 20 characters and returns an empty string otherwise. It keeps the first
    // six and last four, so a 16-digit number gets six asterisks. Only the masked form is logged.
    if ((len < 14) || (len > 20))
    {
      LogUtils.error("屏蔽卡号", "length error");
      return "";
    }
    String star = "";
    for (int i = 0; i < len - 10; i++) {
      star = star + "*";
    }
    StringBuilder maskedCardNoBuilder = new StringBuilder();
    maskedCardNoBuilder.append(cardNo.substring(0, 6)).append(star).append(cardNo.substring(len - 4, len));
    LogUtils.info("屏蔽后卡号", maskedCardNoBuilder.toString());
    return maskedCardNoBuilder.toString();
  }
  
  
  /**
   * Linear search of `MenuConfig.menuCodes` for the trimmed code, returning the entry at the same
   * index of `menuNames`. The two arrays must stay aligned by index. Blank or unknown codes give
   * an empty string.
   */
  public static String lookupNameByCode(String menuCode)
  {
    String fieldName = "";
    if (isNotBlank(menuCode))
    {
      String paddedMenuCode = menuCode.trim();
      int menuCodesLength = MenuConfig.menuCodes.length;
      for (int i = 0; i < menuCodesLength; i++) {
        if (paddedMenuCode.equals(MenuConfig.menuCodes[i]))
        {
          fieldName = MenuConfig.menuNames[i];
          break;
        }
      }
    }
    return fieldName;
  }
  
  /**
   * Same search as `lookupNameByCode`, but reads the parallel `menuFieldLabels` array.
   */
  public static String lookupAliasByCode(String menuCode)
  {
    String fieldAlias = "";
    if (isNotBlank(menuCode))
    {
      String paddedMenuCode = menuCode.trim();
      int menuCodesLength = MenuConfig.menuCodes.length;
      for (int i = 0; i < menuCodesLength; i++) {
        if (paddedMenuCode.equals(MenuConfig.menuCodes[i]))
        {
          fieldAlias = MenuConfig.menuFieldLabels[i];
          break;
        }
      }
    }
    return fieldAlias;
  }
  
  /**
   * Converts "yyyyMMddHHmmss" to "yyyy-MM-dd HH:mm:ss". On a `ParseException` it prints the trace
   * and returns an empty string.
   */
  public static String toDateTimeText(String str)
  {
    String formattedDateTime = "";
    SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    try
    {
      Date date = sourceFormat.parse(str);
      formattedDateTime = targetFormat.format(date);
    }
    catch (ParseException e)
    {
      e.printStackTrace();
    }
    return formattedDateTime;
  }
  
  /**
   * Converts "yyyy-MM-dd" to "yyyyMMdd", with an empty string when parsing fails.
   */
  public static String toCompactDate(String str)
  {
    String compactDate = "";
    SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat targetFormat = new SimpleDateFormat("yyyyMMdd");
    try
    {
      Date date = sourceFormat.parse(str);
      compactDate = targetFormat.format(date);
    }
    catch (ParseException e)
    {
      e.printStackTrace();
    }
    return compactDate;
  }
  
  /**
   * Removes spaces, then writes groups of four followed by a space and the remainder last.
   * "1234567890" gives "1234 5678 90", and "12345678" gives "1234 5678 " with a trailing space.
   * Text shorter than four comes back as is, and blank input gives an empty string.
   */
  public static String formatCardGrouping(String aidCode)
  {
    int beginIndex = 0;
    StringBuffer group = new StringBuffer();
    if (isNotBlank(aidCode))
    {
      aidCode = aidCode.replace(" ", "").trim();
      if (aidCode.length() >= 4)
      {
        int i;
        for (i = 0; i < aidCode.length() / 4; i++)
        {
          group.append(aidCode.substring(beginIndex, beginIndex + 4)).append(" ");
          beginIndex += 4;
        }
        group.append(aidCode.substring(i * 4, aidCode.length()));
      }
      else
      {
        group.append(aidCode);
      }
    }
    else
    {
      group.append("");
    }
    return group.toString();
  }
  
  public static String formatPhoneDashes(String phoneNum)
  {
    String mobileDashes = "";
    // Eleven characters after trimming become 3-4-4, e.g. "12345678901" gives "123-4567-8901".
    // Anything else is returned exactly as passed, including null or untrimmed text.
    if ((!TextUtils.isEmpty(phoneNum)) && (phoneNum.trim().length() == 11))
    {
      phoneNum = phoneNum.trim();
      mobileDashes = mobileDashes + phoneNum.substring(0, 3) + "-" + phoneNum.substring(3, 7) + "-" + phoneNum.substring(7, 11);
    }
    else
    {
      return phoneNum;
    }
    return mobileDashes;
  }
  
  /**
   * Two uppercase hex digits per byte of the default-charset encoding, e.g. "A" gives "41".
   */
  public static String toHexString(String s)
  {
    String str = "0123456789ABCDEF";
    char[] hexs = str.toCharArray();
    StringBuilder sb = new StringBuilder("");
    byte[] bs = s.getBytes();
    for (int i = 0; i < bs.length; i++)
    {
      sb.append(hexs[((bs[i] & 0xF0) >> 4)]);
      sb.append(hexs[(bs[i] & 0xF)]);
    }
    return sb.toString().trim();
  }
  
  public static String[] splitChars(String str)
  {
    // One String per UTF-16 char, so a character outside the BMP is split into its two surrogate
    // halves.
    String[] results = new String[str.length()];
    char[] chts = str.toCharArray();
    for (int i = 0; i < chts.length; i++) {
      results[i] = (chts[i] + "");
    }
    return results;
  }
  
  /**
   * Takes "yyyy/MM/dd" from `toSlashDateTime`. If parsing fails, the empty result makes substring
   * throw `StringIndexOutOfBoundsException`.
   */
  public static String getDatePart(String locTime)
  {
    String formatedDateTime = toSlashDateTime(locTime);
    String datePart = formatedDateTime.substring(0, 10);
    return datePart;
  }
  
  public static String getTimePart(String locTime)
  {
    String formatedDateTime = toSlashDateTime(locTime);
    // Characters 11 to 18 hold "HH:mm:ss"; the same failure case applies as in `getDatePart`.
    String timePart = formatedDateTime.substring(11, 19);
    return timePart;
  }
  
  /**
   * Converts "yyyyMMddHHmmss" to "yyyy/MM/dd HH:mm:ss", with an empty string when parsing fails.
   */
  public static String toSlashDateTime(String str)
  {
    String formattedDateTime = "";
    SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    try
    {
      Date date = sourceFormat.parse(str);
      formattedDateTime = targetFormat.format(date);
    }
    catch (ParseException e)
    {
      e.printStackTrace();
    }
    return formattedDateTime;
  }
  
  public static String nullToEmpty(String str)
  {
    return str == null ? "" : str;
  }
  
  public static boolean isValidMonth(String str)
  {
    // Only "01" through "12" with the leading zero pass, so "1" and "13" fail. The anchors make
    // `find` act as a full match.
    String regex = "^(0[1-9]|1[0-2])$";
    Pattern pattern = Pattern.compile(regex);
    String input = str.toString();
    Matcher matcher = pattern.matcher(input);
    return matcher.find();
  }
}
