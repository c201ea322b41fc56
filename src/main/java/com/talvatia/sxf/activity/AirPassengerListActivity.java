/*
 * Shows a passenger list from which the user chooses passengers, and opens a separate screen to
 * add new ones. On the first resume the rows come either from an AllPassengers extra or from the
 * server items in the aci extra. Each row is marked checked when the cpassengerInfos map pairs its
 * ID number with its name. Added and edited rows are recorded through
 * FlightBookingRequest.contactOperation and changed in passengerMaps, the list the adapter was
 * built over. The back and OK buttons return the adapter's lists to the caller with result code 1.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.adapter.AirPassengerAdapter;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.model.CompositeCodeKey;
import com.talvatia.sxf.model.ListResult;
import com.talvatia.sxf.request.FlightBookingRequest;
import com.talvatia.sxf.util.MenuConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AirPassengerListActivity extends AbstractActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	ListView passengerList;
	LinearLayout passengerLayout;
	AirPassengerAdapter passengerAdapter;
	private List serverPassengers;
	private WaitDialog passengerDialogHelper;
	private MessageDialogHelper alertDialogHelper;
	private Button backButton;
	private Button refreshButton;
	private RelativeLayout headerView;
	boolean selectionChanged = false;
	/**
	 * True until the first onResume has loaded the extras; later resumes, such as after returning
	 * from the add screen, keep the list as edited.
	 */
	boolean firstLoad = true;
	/**
	 * Each row is a map with keys name and idcard, plus id for server rows.
	 */
	ArrayList passengerMaps = new ArrayList();
	/**
	 * The row last opened for editing. Rows added here carry no id, so an edit of one is matched
	 * to this entry.
	 */
	public Map editedPassenger;
	private FlightBookingRequest actionRecorder = new FlightBookingRequest();

	private void ensureHelpers() {
		passengerDialogHelper = new WaitDialog(this);
		alertDialogHelper = new MessageDialogHelper(this);
		passengerList = (ListView) findViewById(R.id.passenger);
		passengerLayout = (LinearLayout) findViewById(R.id.passengerLl);
		passengerAdapter = new AirPassengerAdapter(this, this, passengerMaps);
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		refreshButton.setText(getString(R.string.ok));
		passengerList.setOnItemClickListener(this);
	}

	/**
	 * Runs on every resume. The header is inflated each time but added only once, since each
	 * addHeaderView call would stack another copy. With the header present it is row 0, and
	 * adapter rows start at position 1.
	 */
	private void addHeaderView() {
		headerView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.list_view_head_air_passenger, null);
		if (passengerList.getHeaderViewsCount() == 0) {
			passengerList.addHeaderView(headerView);
			TextView btn = (TextView) passengerList
					.findViewById(R.id.edit_passenger);
			btn.setText(getString(R.string.air_add_new_passenger));
			if (passengerAdapter.getCount() == 0) {
				headerView.setBackgroundResource(R.drawable.radius_item_bg_clickable);
			}
		}
		passengerAdapter.notifyDataSetChanged();
	}

	/**
	 * Only RESULT_OK results change the list; code 0 comes from the header's add screen and code 1
	 * is handled as an edit.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 新增乘机旅客
			case 0:
				addPassenger(data);
				break;
			// 更新乘机旅客
			case 1:
				updatePassenger(data);
				break;
			default:
				break;
			}
			passengerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The matched row is replaced by a new map, which moves it to the end of the list. The content
	 * is a JSON-style fragment: name Li and ID 123 give "name":"Li","identification":"123". It is
	 * sent with operation code 6 and the row id. Only the first match changes, and with no match
	 * nothing is recorded.
	 */
	private void updatePassenger(Intent data) {
		String name = data.getStringExtra("name");
		String idcard = data.getStringExtra("idcard");
		String content;
		String id = data.getStringExtra("id");
		// A missing id becomes "" so the equals check below cannot throw; such a row is the one
		// opened for editing.
		if (TextUtils.isEmpty(id))
			id = "";
		Map passenger = new HashMap();
		passenger.put("name", name);
		passenger.put("idcard", idcard);
		passenger.put("id", id);
		for (int i = 0; i < passengerMaps.size(); i++) {
			Map map = (Map) passengerMaps.get(i);
			if (id.equals(map.get("id")) || (id.length() == 0 && map == editedPassenger)) {
				content = "\"" + "name" + "\":\"" + AirContactListActivity.esc(name) + "\",\""
						+ "identification" + "\":\"" + AirContactListActivity.esc(idcard) + "\"";
				actionRecorder.contactOperation(6, content, id);
				passengerMaps.remove(map);
				passengerMaps.add(passenger);
				firstLoad = false;
				break;
			}
		}

	}

	/**
	 * An ID number already in the list shows a message and adds nothing; every stored row needs a
	 * non-null idcard because equals is called on it. The new row has no id key and is recorded
	 * with operation code 4 and id "0".
	 */
	private void addPassenger(Intent data) {
		String name = data.getStringExtra("name");
		String content;
		String idcard = data.getStringExtra("idcard");
		Map passenger = new HashMap();
		passenger.put("name", name);
		passenger.put("idcard", idcard);
		for (int i = 0; i < passengerMaps.size(); i++) {
			Map pass = (Map) passengerMaps.get(i);
			String pCode = (String) pass.get("idcard");
			if (pCode.equals(idcard)) {
				alertDialogHelper.showQuitDialog("该身份证号码已被添加", "确认");
				return;
			}
		}
		content = "\"" + "name" + "\":\"" + AirContactListActivity.esc(name) + "\",\"" + "identification"
				+ "\":\"" + AirContactListActivity.esc(idcard) + "\"";
		actionRecorder.contactOperation(4, content, "0");
		passengerMaps.add(passenger);
		firstLoad = false;
	}

	/**
	 * Back returns only AllPassengers, while OK also returns the adapter's selectedPassengers;
	 * both use result code 1 rather than RESULT_OK.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			Intent backData = new Intent();
			backData.putExtra("AllPassengers", passengerAdapter.passengers);
			setResult(1, backData);
			finish();
			finish();
			break;
		case R.id.btn_refresh:
			Intent refreshData = new Intent();

			refreshData.putExtra("Passengers",
					passengerAdapter.selectedPassengers);
			refreshData.putExtra("AllPassengers", passengerAdapter.passengers);
			setResult(1, refreshData);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.air_passenger_list,
				R.layout.lottery_title_bar_refresh,
				getString(R.string.air_add_passenger));
		ensureHelpers();
	}

	/**
	 * Only the header opens a screen from this listener; other positions do nothing here.
	 */
	public void onItemClick(AdapterView parent, View target, int position, long id) {
		// the header row (position 0) opens the add-passenger screen
		if (position == 0) {
			Intent intent = new Intent();
			intent.setClass(this, AirAddPassengerActivity.class);
			intent.putExtra("flag_type", 0);
			this.startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onResume() {
		MenuConfig.tag = "AirAddPassengerActivity";
		if (firstLoad) {
			firstLoad = false;
			Bundle bundle = getIntent().getExtras();
			// aci holds server passenger items, cpassengerInfos maps ID number to name for
			// passengers already chosen, and AllPassengers is a row list in the shape this screen
			// returns.
			ListResult aci = (ListResult) bundle.getSerializable("aci");
			Map passengerInfos = (HashMap) bundle
					.getSerializable("cpassengerInfos");
			if (passengerInfos == null)
				passengerInfos = new HashMap();
			HashMap checkedMap = new HashMap();
			if (bundle.getSerializable("AllPassengers") != null
					&& ((ArrayList) bundle.getSerializable("AllPassengers"))
							.size() > 0) {
				passengerMaps.clear();
				passengerMaps.addAll((ArrayList) bundle
						.getSerializable("AllPassengers"));
				// A row is marked true when some cpassengerInfos entry has its idcard as key and
				// its name as value; the break keeps that true from being overwritten. With an
				// empty cpassengerInfos, no row gets an entry at all.
				for (int i = 0; i < passengerMaps.size(); i++) {
					Map passenger = (Map) passengerMaps.get(i);
					CompositeCodeKey pass = new CompositeCodeKey();
					pass.setItemCode(passenger.get("name").toString());
					pass.setItemName(passenger.get("idcard").toString());
					for (Iterator iterator1 = passengerInfos.entrySet()
							.iterator(); iterator1.hasNext();) {
						java.util.Map.Entry entry = (java.util.Map.Entry) iterator1
								.next();
						if (pass.getItemName().equals(entry.getKey())
								&& pass.getItemCode().equals(entry.getValue())) {
							checkedMap.put(pass, true);
							break;
						} else {
							checkedMap.put(pass, false);
						}
					}
				}
				passengerAdapter.setCheckedMap(checkedMap);
				passengerAdapter.notifyDataSetChanged();
			} else {
				// A server row's id comes from the group code, its name from the item code and its
				// ID number from the item name; the same fields are copied into a fresh key for
				// the checked map.
				if (aci != null && aci.getItems() != null) {
					passengerMaps.clear();
					serverPassengers = aci.getItems();
					for (int i = 0; i < serverPassengers.size(); i++) {
						Map passenger = new HashMap();
						passenger
								.put(
										"id",
										((CompositeCodeKey) serverPassengers
												.get(i)).getGroupCode());
						passenger.put("name",
								((CompositeCodeKey) serverPassengers.get(i))
										.getItemCode());
						passenger.put("idcard",
								((CompositeCodeKey) serverPassengers.get(i))
										.getItemName());
						passengerMaps.add(passenger);
						CompositeCodeKey pass = new CompositeCodeKey();
						pass.setGroupCode(((CompositeCodeKey) serverPassengers
								.get(i)).getGroupCode());
						pass.setItemCode(((CompositeCodeKey) serverPassengers
								.get(i)).getItemCode());
						pass.setItemName(((CompositeCodeKey) serverPassengers
								.get(i)).getItemName());
						for (Iterator iterator1 = passengerInfos.entrySet()
								.iterator(); iterator1.hasNext();) {
							java.util.Map.Entry entry = (java.util.Map.Entry) iterator1
									.next();
							if (pass.getItemName().equals(entry.getKey())
									&& pass.getItemCode().equals(
											entry.getValue())) {
								checkedMap.put(pass, true);
								break;
							} else {
								checkedMap.put(pass, false);
							}
						}
					}
					passengerAdapter.setCheckedMap(checkedMap);
					passengerAdapter.notifyDataSetChanged();
				}
			}
		}
		// addHeaderView runs before setAdapter, which older Android versions require for ListView
		// headers. The header background therefore reflects the adapter after the first load.
		addHeaderView();
		passengerList.setAdapter(passengerAdapter);
		super.onResume();
	}

}
