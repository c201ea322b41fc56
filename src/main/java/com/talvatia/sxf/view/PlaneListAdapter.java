/*
 * Feeds an ExpandableListView from a list of PaymentDetailModel rows. Each row is a group, and the
 * entries of its getPassengers() are its children. Group views show times, airline, route, cabin
 * code, price and status, and child views show discount, seat class and fare. Airport and airline
 * codes are turned into names from the application data store, falling back to the code itself.
 * expandedGroup records the open group, so opening another group collapses it.
 */
package com.talvatia.sxf.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.model.AirCompanyInfoModel;
import com.talvatia.sxf.model.AirportInfoModel;
import com.talvatia.sxf.model.PaymentDetailModel;
import com.talvatia.sxf.model.ProductInfoModel;

import java.util.List;

public class PlaneListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * This is a raw list: elements are cast to PaymentDetailModel and their passengers to
     * ProductInfoModel, so any other type throws ClassCastException.
     */
    private List flights;
    private List airlines;
    private List airports;
    private ExpandableListView listView;
    /**
     * Stays -1 until a group has been expanded.
     */
    private int expandedGroup;

    public PlaneListAdapter(Context context, ExpandableListView listView, List flights) {
        this.context = context;
        this.flights = flights;
        this.listView = listView;
        this.expandedGroup = -1;
        airports = SuiXinFuApplication.getDataStore().getAirportList();
        // Both lists are read once here. Only airlines is fetched again, in getAirlineName, if it
        // is null.
        airlines = SuiXinFuApplication.getDataStore().getAirlines();
    }

    /**
     * 展开的某个group
     *
     * @param expandedGroup the expandedGroup to set
     */
    public void setExpandedGroup(int expandedGroup) {
        this.expandedGroup = expandedGroup;
    }

    public  Object getChild(int groupPosition, int childPosition) //获取子视图对象
    {
        return ((PaymentDetailModel)flights.get(groupPosition)).getPassengers().get(childPosition);
    }

    public  long getChildId(int groupPosition, int childPosition) //获取子视图的id
    {
        // Ids come from hashCode, and hasStableIds reports false, so the list does not rely on
        // them staying fixed.
        return ((ProductInfoModel)(((PaymentDetailModel)flights.get(groupPosition)).getPassengers().get(childPosition))).hashCode();
    }

    public int getChildrenCount(int groupPosition) //获取指定分组下的子视图数量
    {
        return ((PaymentDetailModel)flights.get(groupPosition)).getPassengers().size();
    }

    public Object getGroup(int groupPosition) //获取指定下标的组视图
    {
        return flights.get(groupPosition);
    }

    public int getGroupCount() //获取分组数量
    {
        return flights.size();
    }

    public long getGroupId(int groupPosition) //获取分组id
    {
        return ((PaymentDetailModel)flights.get(groupPosition)).hashCode();
    }

    public  boolean hasStableIds() //分组和子视图是否持有稳定的ID，即底层数据的改变是否会影响到ID的改变
    {
        return false;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, //获取显示指定分组的视图，
                             View convertView,                     //父元素convertView为例，若为缓存重用的，则不为空，若第一次调用，则为空
                             ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused, and every field is set again below, so no value from the row's
        // earlier group remains.
        if(convertView==null)convertView=inflater.inflate(R.layout.plane_list_item, null);
        PaymentDetailModel flight = (PaymentDetailModel)flights.get(groupPosition);

        TextView endTime = (TextView) convertView.findViewById(R.id.endTime);
        endTime.setText(formatTime(flight.getArrivalTime()));

        TextView startTime = (TextView) convertView.findViewById(R.id.startTime);
        // The value from getAirline() is shown as the start time. Below, getFlightDate() is looked
        // up as an airline code and getSeatNo() is shown as the price.
        startTime.setText(formatTime(flight.getAirline()));
        startTime.setTextColor(Color.rgb(255, 128, 1));

        TextView airCompany = (TextView) convertView.findViewById(R.id.airCompany);
        airCompany.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);
        airCompany.setTextColor(Color.rgb(100, 156, 46));
        airCompany.setText(getAirlineName(flight.getFlightDate())+" "+flight.getFlightNo());

        TextView airLineInfo = (TextView) convertView.findViewById(R.id.airLineInfo);
        airLineInfo.setText(getAirportName(flight.getFromCity()) + " > " + getAirportName(flight.getToCity()));

        TextView planeModel = (TextView) convertView.findViewById(R.id.planeModel);
        planeModel.setText("机型:" + flight.getCabinCode());

        TextView lowAdultPrice = (TextView) convertView.findViewById(R.id.lowAdultPrice);
        lowAdultPrice.setText("￥" + flight.getSeatNo() + "元");
        lowAdultPrice.setTextColor(Color.rgb(255, 128, 1));

        TextView lowDiscount = (TextView) convertView.findViewById(R.id.lowDiscount);
        lowDiscount.setText(flight.getTicketStatus());

        return convertView;
    }

    public  View getChildView(int groupPosition, int childPosition, //获取一个视图，显示给定分组中的给定子元素
                              boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(convertView==null)convertView=inflater.inflate(R.layout.plane_list_child_item, null);
        ProductInfoModel passenger = (ProductInfoModel)(((PaymentDetailModel)flights.get(groupPosition)).getPassengers().get(childPosition));
        TextView tv = (TextView) convertView.findViewById(R.id.discount);
        // The code is read as a fraction of full fare and multiplied by ten: "0.75" gives "7.5折 ",
        // "1" gives "全价 " (full fare) and anything above 10 shows nothing. A non-numeric code
        // throws NumberFormatException.
        tv.setText(Float.parseFloat(passenger.getCode())*10 > 10 ? "" : Float.parseFloat(passenger.getCode())*10 == 10 ? "全价 " : (Float.parseFloat(passenger.getCode())*10) + "折 ");
        tv.setTextColor(Color.rgb(255, 128, 1));

        tv = (TextView) convertView.findViewById(R.id.seatClassCod);
        // The seat class name is looked up from the getCurrency() code, and then the passenger
        // name is appended.
        tv.setText("" + getSeatClassName(passenger.getCurrency())+passenger.getName());

        tv = (TextView) convertView.findViewById(R.id.adultPrice);
        tv.setText("￥" + passenger.getAmount() + "元");
        tv.setTextColor(Color.rgb(255, 128, 1));

        return convertView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) //是否选中指定分组中的指定子元素
    {
        return true;
    }

    /**
     * Scans in order, and the first airport with a matching code wins; an unknown code is shown as
     * the code itself.
     */
    public String getAirportName(String code) {
        String airportName = code;
        for (AirportInfoModel airport : (List<AirportInfoModel>) airports) {
            if (airport.getAirportCode().equals(code)) {
                return airport.getAirportName();
            }
        }
        return airportName;
    }

    public String getAirlineName(String code) {
        String airlineName = code;
        if (airlines == null) {
            airlines = SuiXinFuApplication.getDataStore().getAirlines();
        }
        for (AirCompanyInfoModel airline : (List<AirCompanyInfoModel>) airlines) {
            if (airline.getAirlineCode().equals(code)) {
                return airline.getName();
            }
        }
        return airlineName;
    }

    public String getSeatClassName(String code) {
        // Maps F, C and Y to the first, business and economy class names; any other code gives the
        // unknown-class label.
        return code.equals("F")? "头等舱" : code.equals("C") ? "商务舱" : code.equals("Y") ? "经济舱" : "未知舱位";
    }

    public String formatTime(String time) {
        StringBuffer sb = new StringBuffer(time);
        // Puts a colon after the first two characters, so "0830" becomes "08:30"; a string shorter
        // than two characters throws.
        return sb.insert(2, ":").toString();
    }

    /**
     * @return the expandedGroup
     */
    public int getExpandedGroup() {
        return expandedGroup;
    }

    /**
     * 当有扩展分组展开时，关闭之前扩展的那个分组
     */
    @Override
    public void onGroupExpanded(int groupPosition) {
        // The previous index must be read here, before setExpandedGroup overwrites it below.
        if(groupPosition != getExpandedGroup()) {
            listView.collapseGroup(getExpandedGroup());
        }
        super.onGroupExpanded(groupPosition);
        setExpandedGroup(groupPosition);
    }
}
