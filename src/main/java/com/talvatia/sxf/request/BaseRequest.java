/*
 * Base class for requests that post a flat XML form and parse an XML reply; it also has two JSON
 * calls to a flight service. A subclass sets up three things: the parallel fieldNames and
 * fieldValues arrays, the responseFieldNames array, and its path appended to url. submit then
 * starts a RequestThread. parseResponse reads the reply into responseValues, or into resultMap
 * when useListParse is set. If the reply's Rcd is not 0000, it also sends an error report to
 * m20.do. The static terminal, login and device values are shared by every instance and are
 * refreshed by initCommonFields.
 */
package com.talvatia.sxf.request;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.http2.HttpUtil;
import com.talvatia.sxf.model.AirLineQueryModel;
import com.talvatia.sxf.util.ImageFileUtils;
import com.talvatia.sxf.util.LogUtils;
import com.talvatia.sxf.util.LotteryUtils2;
import com.talvatia.sxf.util.Md5Utils;
import com.talvatia.sxf.util.SystemUtil;
import com.talvatia.sxf.util.UserLocation;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 请求和数据解析抽象类
 *
 */
public abstract class BaseRequest {

	// 报文中的普通字段键值对
	protected Map params;

	// 基础URL
	protected static String baseUrl = System.getProperty("sxf.server", "https://m.payapp.example") + "/";

	/**
	 * Computed once when the class loads, from baseUrl as it was at that moment. Callers append a
	 * business code after busiCd=.
	 */
	public static String explainUrl = baseUrl + "apk/explain.jsp?busiCd=";

    // 请求地址，子类会在其后追加接口路径
    protected String url = baseUrl;
    /**
     * When true, parseResponse skips the declared response fields and collects every child of the
     * root into resultMap instead.
     */
    protected boolean useListParse = false;

	/**
	 * Maps element name to text for list-style replies. It is cleared on each list parse, and a
	 * repeated element name keeps only its last text.
	 */
	protected LinkedHashMap resultMap = new LinkedHashMap();
	// 报文中的字段名列表
	protected int fieldCount = 0;
	/**
	 * Parallel arrays of length fieldCount. In buildXml, fieldNames[i] becomes the XML tag and
	 * fieldValues[i] its text, written in index order.
	 */
	protected String[] fieldNames = null;
	protected String[] fieldValues = null;
    // 请求和响应字段
    protected int responseFieldCount = 0;
    /**
     * Filled by parseFields: responseValues[i] gets the text of the root child named
     * responseFieldNames[i], or null when that child is absent.
     */
    protected String[] responseFieldNames = null;
    protected String[] responseValues = null;
	protected static String terminalId = "";
	protected static String loginId = "";
	protected static String appVersion = "";
	protected static String deviceModel = Build.MODEL;
	protected static String deviceId = "";
	protected static String channelCode = "";
	protected static String osVersion = Build.VERSION.RELEASE;
	// 返回字段中Rcd的下标，用来判断返回报文是否是错误报文
    private int rcdIndex = -1;

	/**
	 * buildXml declares a local variable with the same name, so the form carries the device kind
	 * rather than this value.
	 */
	protected static String platform = "1";

	public BaseRequest() {

	}

	Handler uiHandler = new ResponseHandler(this);
	Handler resultHandler = new ResultHandler(this);


	/**
	 * 生产环境
	 *
	 * @return
	 */
	public static boolean isProduction() {return true;}

	/**
	 *
	 * 机票服务之通讯录
	 *
	 * @param operation
	 *      1：拉取通信录信息
	 *      2：新增通信录信息
	 *      3：删除通信录信息
     *      4：客户端本地添加行为同步到服务器
     *      5：客户端删除通信录同步到服务器
     *      6：修改通信录信息同步到服务器
     *      7：修改通信录信息同步到服务器
	 * @param info
	 * @param id
	 */
	public void contactOperation(int operation, String info, String id){

		// The sign is the MD5 hex of client code + user name + key. The user name stays empty
		// unless UserSession reports the cookie as locked.
		String key;
        //loginId 为空的情况，直接用空字符串去MD5 加密
        String userName = "";
        if(UserSession.isCookieLocked()) {
            userName = UserSession.getLoginId();
        }
        String url = "";
        String sign = "";
        String clientCode = "";
        if(isProduction()) {
			key = "YOUR_SIGN_KEY";
			sign = Md5Utils.md5Hex("YOUR_CLIENT_CODE" + userName + key);
			url = System.getProperty("sxf.server", "http://flights.payapp.example") + "/airbps";
			clientCode = "YOUR_CLIENT_CODE";
		}else {
			key = "YOUR_TEST_SIGN_KEY";
			sign = Md5Utils.md5Hex("YOUR_TEST_CLIENT_CODE" + userName + key);
			url = System.getProperty("sxf.server", "http://test.payapp.example:8998") + "/airbps";
			clientCode = "YOUR_TEST_CLIENT_CODE";
		}
		String serviceUrl = url;
		String contact = "";
		boolean isRestful = false;
		// The operation selects the endpoint and body. 1 loads the list. 2 and 4 sync a new entry
		// with operation 1. 6 and 7 sync an edit with the id and operation 2. 3 and 5 delete by id
		// with type 2 or type 1. For example, operation 3 with id 42 yields infos
		// [{"id":"42","type":"2"}].
		switch (operation) {
			case 1:
				serviceUrl = url + "/ContactInfo/load";
				contact = "{"+"\"clientCode\":"+"\""+clientCode+"\","+"\"sign\":"+"\""+sign+"\","+"\"user\":"+"\""+userName+"\""+"}";
				isRestful = true;
				break;
			case 2:
				serviceUrl = url + "/ContactInfo/sync";
				// info is spliced in unchanged, so it must already be one or more JSON members
				// without surrounding braces.
				contact = "{"+"\"clientCode\":"+"\""+clientCode+"\","+"\"sign\":"+"\""+sign+"\","+"\"version\":"+"0xFFFFFFFFFFFFFFFF"+","+"\"user\":"+"\""+userName+"\""
						+","+"\"infos\":"+"[{"+info+","+"\"operation\":\"1\""+"}]"+"}";
				break;
			case 3:
				/**
				 * 通过id删除联系人数据
				 */
				serviceUrl = url + "/ContactInfo/del";
				contact = "{"+"\"clientCode\":"+"\""+clientCode+"\","+"\"sign\":"+"\""+sign+"\","
						+"\"user\":"+"\""+userName+"\","+"\"infos\":"+"[{"+"\"id\":"+"\""+id+"\","
					+"\"type\":"+"\""+"2"+"\""+"}]"+"}";
				break;
			case 4:
				/**
				 * 新增联系人
				 * 客户端向服务端同步通讯录信息时使用，同第二步
				 */
				serviceUrl = url + "/ContactInfo/sync";
				contact = "{"+"\"clientCode\":"+"\""+clientCode+"\","+"\"sign\":"+"\""+sign+"\","+"\"version\":"+"0xFFFFFFFFFFFFFFFF"+","+"\"user\":"+"\""+userName+"\""
						+","+"\"infos\":"+"[{"+info+","+"\"operation\":\"1\""+"}]"+"}";
				break;
			case 5:
				serviceUrl = url + "/ContactInfo/del";
				contact = "{"+"\"clientCode\":"+"\""+clientCode+"\","+"\"sign\":"+"\""+sign+"\","
						+"\"version\":"+"\""+""+"\","
						+"\"user\":"+"\""+userName+"\","+"\"infos\":"+"[{"+"\"id\":"+"\""+id+"\","
						+"\"type\":"+"\""+"1"+"\""+"}]"+"}";
				break;
			case 6:
				serviceUrl = url + "/ContactInfo/sync";
				contact = "{"+"\"clientCode\":"+"\""+clientCode+"\","+"\"sign\":"+"\""+sign+"\","+"\"version\":"+"0xFFFFFFFFFFFFFFFF"+","+"\"user\":"+"\""+userName+"\""
						+","+"\"infos\":"+"[{"+"\"id\":"+"\""+id+"\"," + info+","+"\"operation\":\"2\""+"}]"+"}";
				break;
			case 7:
				serviceUrl = url + "/ContactInfo/sync";
				contact = "{"+"\"clientCode\":"+"\""+clientCode+"\","+"\"sign\":"+"\""+sign+"\","+"\"version\":"+"0xFFFFFFFFFFFFFFFF"+","+"\"user\":"+"\""+userName+"\""
						+","+"\"infos\":"+"[{"+"\"id\":"+"\""+id+"\"," + info+","+"\"operation\":\"2\""+"}]"+"}";
				break;
			// Any other operation keeps the base /airbps URL and an empty body, and that empty
			// body is still sent below.
			default:
				break;
		}
		// Both branches send with type 2; only operation 1 marks the call as restful.
		if(isProduction()) {
			this.sendRequest(serviceUrl, contact, 2, isRestful);
		}else {
			this.sendRequest(serviceUrl, contact, 2, isRestful);
		}
	}


	/**
	 *
	 * 机票服务之查询航线
	 *
	 * routeType：航程类型 OW为单程
	 * flightDate：日期
	 * fromCity：出发城市
	 * toCity：到达城市
	 * airline:航空公司编码
	 *
	 *
	 * @param model
	 */
	public void queryAirLine(AirLineQueryModel model) {
		// The model is changed in place. Its client code and route type (OW) are overwritten
		// before the sign is computed over client code, route type, date, both cities and the key.
		String key;
		if(isProduction()){
			LogUtils.debug("机票现在是生产的查询");
			key = "YOUR_SIGN_KEY";
			model.setClientCode("YOUR_CLIENT_CODE");
			model.setRouteType("OW");
			String sign = Md5Utils.md5Hex(model.getClientCode() + model.getRouteType() +
					model.getFlightDate() + model.getFromCity() + model.getToCity() + key);
			String serviceUrl = System.getProperty("sxf.server", "http://flights.payapp.example") + "/airbps/queryAirLine/query";
			String parms = "{";
			parms += "\"clientCode\":" + "\"" + model.getClientCode() + "\"" + ",";
			parms += "\"sign\":" + "\"" + sign + "\"" + ",";
			parms += "\"routeType\":" + "\"" + model.getRouteType() + "\"" + ", ";
			parms += "\"flightDate\":" + "\"" + model.getFlightDate() + "\"" + ",";
			parms += "\"fromCity\":" + "\"" + model.getFromCity() + "\"" + ",";
			parms += "\"toCity\":" + "\"" + model.getToCity() + "\"" + ",";
			// airline is always sent as an empty string, whatever the model holds.
			parms += "\"airline\":" + "\"" + "\"";
			parms += "}";
			this.sendRequest(serviceUrl, parms, 1, true);
		}else {
			//测试
			LogUtils.debug("机票现在是测试的查询");
			key = "YOUR_TEST_SIGN_KEY";
			model.setClientCode("YOUR_TEST_CLIENT_CODE");
			model.setRouteType("OW");
			String sign = Md5Utils.md5Hex(model.getClientCode() + model.getRouteType() +
                    model.getFlightDate() + model.getFromCity() + model.getToCity() + key);
			String serviceUrl = System.getProperty("sxf.server", "http://test.payapp.example:8998") + "/airbps/queryAirLine/query";
			String parms = "{";
			parms += "\"clientCode\":" + "\"" + model.getClientCode() + "\"" + ",";
			parms += "\"sign\":" + "\"" + sign + "\"" + ",";
			parms += "\"routeType\":" + "\"" + model.getRouteType() + "\"" + ", ";
			parms += "\"flightDate\":" + "\"" + model.getFlightDate() + "\"" + ",";
			parms += "\"fromCity\":" + "\"" + model.getFromCity() + "\"" + ",";
			parms += "\"toCity\":" + "\"" + model.getToCity() + "\"" + ",";
			parms += "\"airline\":" + "\"" + "\"";
			parms += "}";
			this.sendRequest(serviceUrl, parms, 1, true);
		}
	}

	/**
     * 处理返回的列表数据
     *
     * @param list
     */
    protected void handleList(List list) {

    }

    /**
     * 设置请求的报文数据
     *
     * @param params
     */
    public void setParams(Map params) {
        this.params = params;
    }

	/**
	 * 构建发送到主线程的结果消息
	 *
	 * @return
	 */
	Message buildResultMessage(int type, boolean success, String response) {
		// what is always 1. On failure, the error text comes from HttpUtil's last error, never
		// from the response argument.
		Message msg = new Message();
		Bundle bundle = new Bundle();
		msg.what = 1;
		bundle.putBoolean("RECV_SUCCESS_FLAG", success);
		bundle.putInt("RECV_TYPE_FLAG", type);
		if (success) {
			bundle.putString("RECV_SUCCESS_AIRSTR", response);
		} else {
			bundle.putString("ERROR_INFO", getLastErrorInfo());
		}
		msg.setData(bundle);
		return msg;
	}

	/**
	 * 根据最近一次网络错误生成提示信息
	 *
	 * @return
	 */
	String getLastErrorInfo() {
		// A non-empty error containing "timed out" is returned as it is. Any other non-empty error
		// becomes a fixed network message, and a null or empty error becomes a fixed unknown-error
		// message.
		return HttpUtil.getLastError() != null && HttpUtil.getLastError().length() > 0
				? (HttpUtil.getLastError().contains("timed out") ? HttpUtil.getLastError() : "网络不稳定，请检验您的网络连接！")
				: "未知错误";
	}

	/**
	 * 发送请求报文
	 *
	 * @return
	 */
	public boolean sendRequest(String serviceRelativeUrl, String jsonData, int type, boolean isRestful) {
        // Returns true as soon as the thread starts. The real outcome arrives later through that
        // thread, not through this return value.
        NotifyThread notifyThread = new NotifyThread(this, jsonData, isRestful, serviceRelativeUrl, type);
		notifyThread.start();  // 发出请求

		return true;
	}

	/**
	 * 报文返回的子类处理
	 *
	 */
	protected abstract void notifyResult();
    /**
     * 请求失败的子类处理
     *
     * @param errorInfo
     */
    protected abstract void onError(String errorInfo);

    /**
     * 发送请求并清除彩票投注状态
     */
    public void submit() {
        // The lottery state is cleared right after the request thread starts, not after the reply
        // arrives, and the boolean from postFields is ignored.
        this.postFields();
        /** 删除彩票投注状态 **/
        LotteryUtils2.clearLotteryState();
    }

    /**
     * 同submit
     */
    public void send() {
        submit();
    }

    /**
     * 同submit
     */
    public void execute() {
        submit();
    }

    /**
     * 发送请求
     *
     * @return
     */
    public boolean postFields() {
        // When a subclass has not sized and named its fields, nothing is sent and false is
        // returned.
        if (fieldCount != 0 && fieldNames != null && fieldValues != null) {
            new RequestThread(this).start();
            return true;
        } else {
            return false;
        }
    }

	/**
	 * 构建要发送到后台的表单字段
	 *
	 * @return
	 */
	protected String buildXml() {

		if (fieldNames == null || fieldValues == null) {
			return null;
		}

		StringBuilder sb = new StringBuilder();

		String platform = String.valueOf(SystemUtil.getDeviceKind());

		sb.append("<FM>");
		// Example: fieldNames Tid and Ver with values a<b and 1 produce
		// <FM><Tid>a&lt;b</Tid><Ver>1</Ver><PTp>k</PTp></FM>, where k is the device kind. Tag
		// names are not escaped. A null value stays null through escapeXml, and StringBuilder
		// appends it as the text null.
		for (int i = 0; i < fieldCount; i++) {
			sb.append("<").append(fieldNames[i]).append(">")
					.append(escapeXml(fieldValues[i])).append("</").append(fieldNames[i])
					.append(">");

		}

		sb.append("<PTp>").append(escapeXml(platform)).append("</PTp>");

		sb.append("</FM>");

		return sb.toString();
	}

	/**
	 * 对XML文本内容中的特殊字符进行转义
	 *
	 * @param value
	 * @return
	 */
	private static String escapeXml(String value) {
		// Replaces the five XML special characters with entities and copies every other character
		// unchanged. A null input is returned as null, not as an empty string.
		if (value == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '&': out.append("&amp;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&apos;"); break;
				default: out.append(c); break;
			}
		}
		return out.toString();
	}

	/**
	 * 其它包的请求通道（http/HttpClientHelper）用同一个基础URL
	 */
	public static String getBaseUrl() {
		return baseUrl;
	}

	public String getAppVersion() {
		return SystemUtil.versionName;
	}

	public void initCommonFields() {
		// Must run before a subclass copies these statics into fieldValues. A null session id
		// becomes an empty string, and a session that is not locked gives an empty login id.
		terminalId = SuiXinFuApplication.sessionId != null?SuiXinFuApplication.sessionId:"";
		loginId = UserSession.isCookieLocked() ? UserSession.getLoginId():"";
		appVersion = getAppVersion();
		deviceId = UserLocation.getInstance().getMobile();
		channelCode = SystemUtil.getDeviceId2(SuiXinFuApplication.appContext);
	}

	/**
	 * 解析返回数据
	 *
	 * @param inputStream
	 * @return
	 */
	protected boolean parseResponse(InputStream inputStream) {

		// Returns false without reading the stream when the request declared no fields.
		if (this.fieldNames == null || this.fieldValues == null) {
			return false;
		}
        rcdIndex = -1;

		org.jdom.input.SAXBuilder builder = new org.jdom.input.SAXBuilder();
		try {

			org.jdom.Element e = builder.build(inputStream).getRootElement();

			LogUtils.info("check", "远端返回的XML数据 : " + e.getValue());
			// When the root has a LotteryStatus child, it updates the shared lottery state before
			// the fields are read.
			org.jdom.Element lotterySales = e.getChild("LotteryStatus");
            if( null != lotterySales){
                LotteryUtils2.setLotteryState(lotterySales.getText());
            }
            if (useListParse) {
                parseListResponse(e);
            } else {
                parseFields(e);
                // 返回码不是0000时提交错误报文
                if (rcdIndex != -1 && responseFieldNames[rcdIndex].equals(
                        "Rcd") && responseValues[rcdIndex] != null && !responseValues[rcdIndex].equals("0000")) {
                    // The response slot right after Rcd is sent as its description, so subclasses
                    // keep RDesc directly after Rcd. An Rcd that is 0000, null or absent sends no
                    // report.
                    sendErrorReport(responseValues[rcdIndex],
                            responseValues[rcdIndex + 1]);
                }
            }
		} catch (org.jdom.JDOMException | java.io.IOException jdomE) {
			// Only parse and I/O failures return false; a reply with an error Rcd still returns
			// true.
			LogUtils.error("Yishuabao", jdomE.getMessage());
			LogUtils.debug("解析报文异常" + jdomE.getMessage());
			return false;
		}finally {
			// Runs on both success and failure, so every reply attempt refreshes the session's
			// last active time.
			UserSession.setLastActiveTime(System.currentTimeMillis()+"");
		}

		return true;
	}

    /**
     * 解析返回字段
     *
     * @param e
     */
    private void parseFields(org.jdom.Element e) {
        for (int i = 0; i < responseFieldCount; i++) {

            org.jdom.Element element = e.getChild(responseFieldNames[i]);

            if (element == null) {
                responseValues[i] = null;
            } else if (this.responseFieldNames[i].equals("List")) {
                LogUtils.error("recvFieldsTag：", "list");
                // A declared List field is passed to parseListResponse and handleList instead of
                // being stored, so its responseValues slot keeps its earlier value.
                parseListResponse(e.getChild("List"));
                handleList(element.getChildren());
            } else
                responseValues[i] = element.getText();
            if(responseFieldNames[i].equals("Rcd")){
                rcdIndex = i;
            }
        }
    }

    /**
     * 解析列表字段
     *
     * @param subElement
     */
    private void parseListResponse(org.jdom.Element subElement) {
        resultMap.clear();
        List et = subElement.getChildren();
        for (int j = 0; j < et.size(); j++) {
            org.jdom.Element element = (org.jdom.Element) et.get(j);

            resultMap.put(element.getName(), element.getText());
        }

        if (resultMap.containsKey("Rcd") && !"0000".equals((String) resultMap.get("Rcd")))
        {
            sendErrorReport((String) resultMap.get("Rcd"),(String) resultMap.get("RDesc"));
        }
    }

    /**
     * 发送错误报文
     */
    private void sendErrorReport(String rcd, String rDesc) {
        try {
            LogUtils.debug("Yishuabao", "准备发送的错误信息报文:");
            // TranCd and EDesc are left as format placeholders. The other values are escaped here,
            // and rcd and rDesc are escaped before String.format fills them in.
            String errorData = "<FM><Tid>" + escapeXml(SuiXinFuApplication.sessionId) + "</Tid><Lid>" + escapeXml(UserSession.getLoginId()) + "</Lid><Ver>" +
                    escapeXml(SystemUtil.versionName) + "</Ver>" + "<TranCd>%1$s</TranCd>" + "<EDesc>" +
                    "%2$s" + "</EDesc>" + "<Rmk1>" + escapeXml(deviceModel) + "</Rmk1><Rmk2></Rmk2>" + "</FM>";
            NameValuePair appVersionPairs = null;
            appVersionPairs = new BasicNameValuePair("FM",
                    String.format(errorData, escapeXml(rcd), escapeXml(rDesc)));
            LogUtils.debug("Yishuabao", "发送的错误信息报文:" + appVersionPairs.toString());
            // Posts on the calling thread and waits for the reply. Any exception is caught and
            // logged, so a failed report never stops parsing.
            InputStream inputStream = HttpUtil.postForm(baseUrl + "m20.do", appVersionPairs);
            LogUtils.debug("发送错误报文结果：" + ImageFileUtils.readStreamToString(inputStream));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debug("解析报文异常" + e.getMessage());
        }
    }

}
