/*
 * Lets the user pick a contact from a list, add new contacts and record edits, then returns the
 * list and the selection to the caller. On the first onResume the list is built from the intent
 * extras, preferring a non-empty AllContactMan list over the ListResult under aci, and a checked
 * map marks the contact whose name and email match contactMan. The header row opens the add
 * screen; its result comes back through onActivityResult, which changes contactItems in memory,
 * sends the change through contactRequest and refreshes the adapter. The confirm button returns
 * the adapter's selected contact and full list.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talvatia.sxf.R;
import com.talvatia.sxf.adapter.AirContactListAdapter;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.model.ContactInfoModel;
import com.talvatia.sxf.model.ListResult;
import com.talvatia.sxf.request.OrderQueryRequest;
import com.talvatia.sxf.util.MenuConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AirContactListActivity extends AbstractActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private WaitDialog progressHelper;
	private MessageDialogHelper dialogHelper4;
	private Button refreshButton;
	LinearLayout contactLayout;
	ListView contactList;
	AirContactListAdapter contactAdapter;
	private List serialContacts;
	private RelativeLayout headerView;
	
	/**
	 * Cleared by the first load and when an add or edit result arrives, so a later onResume keeps
	 * the edited list instead of reloading it from the intent extras.
	 */
	boolean needsReload = true;//是否需要load

	private OrderQueryRequest contactRequest = new OrderQueryRequest();

	/**
	 * Backing list the adapter was built on; each map holds id, name, email, phone and other, and
	 * it is changed in place so the adapter sees edits after notifyDataSetChanged.
	 */
	ArrayList<HashMap<String, Object>> contactItems = new ArrayList<HashMap<String, Object>>();

	private void ensureHelpers() {
		progressHelper = new WaitDialog(this);
		dialogHelper4 = new MessageDialogHelper(this);
		contactList = (ListView) findViewById(R.id.contact);

		contactLayout = (LinearLayout) findViewById(R.id.contactLl);

		contactAdapter = new AirContactListAdapter(this, this, contactItems);

		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		refreshButton.setText(getString(R.string.ok));

		contactList.setOnItemClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
	}

	/**
	 * The header is inflated on every call but added only when the list has none, so repeated
	 * onResume calls do not stack headers; it becomes list position 0, which onItemClick treats as
	 * the add action.
	 */
	private void addListHeader() {
		headerView = (RelativeLayout) (LayoutInflater
				.from(this).inflate(R.layout.list_view_head_air_passenger, null));

		if (contactList.getHeaderViewsCount() == 0) {// 没有那就添加一项
			contactList.addHeaderView(headerView);

			// The count is checked only when the header is first added, so this background
			// reflects the list as it stood then.
			if (contactAdapter.getCount() == 0)
				// 第一次进无联系人，标头变成弧形
				headerView.setBackgroundResource(R.drawable.radius_item_bg_clickable);
		}
		contactAdapter.notifyDataSetChanged();
	}

	/**
	 * Escapes a value for a JSON string literal, backslashes first and then quotes, so the
	 * backslashes added for quotes are not doubled; for example a"b becomes a\"b. Null is passed
	 * through unchanged.
	 */
	static String esc(String s) {
		return s == null ? null : s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	// 保存修改后的联系人数据
	private void updateContact(Intent it) {
		// Only an existing row with the same id is replaced; a result whose id matches no row
		// leaves the list unchanged apart from the cleared reload flag.
		String name = it.getStringExtra("name");
		String email = it.getStringExtra("email");
		String phone = it.getStringExtra("phone");
		String other = it.getStringExtra("other");
		String id = it.getStringExtra("id");
		HashMap<String, Object> item;
		String postContent;
		item = new HashMap<String, Object>();
		item.put("id", id);
		item.put("name", name);
		item.put("email", email);
		item.put("phone", phone);
		item.put("other", other);
		needsReload = false;
		for (HashMap<String, Object> map : contactItems) {
			if (map.get("id").equals(id)) {
				//修改
				postContent = "\"name\":\"" + esc(name) + "\"" + ","
						+ "\"cellphone\":\"" + esc(phone) + "\"" + ","
						+ "\"email\":\"" + esc(email) + "\"" + ","
						+ "\"otherContact\":\"" + esc(other) + "\"";
				// Operation code 7 is sent with the contact's id; the body is the escaped fields
				// joined as JSON members without enclosing braces.
				contactRequest.contactOperation(7, postContent, id);
				// Returning right after the remove keeps the loop from continuing over the changed
				// list; the edited row moves to the end.
				contactItems.remove(map);
				contactItems.add(item);
				return;
			}
		}
	}

	// 保存新增的联系人数据
	private void addContact(Intent it) {
		String name = it.getStringExtra("name");
		String email = it.getStringExtra("email");
		String phone = it.getStringExtra("phone");
		String other = it.getStringExtra("other");
		HashMap<String, Object> item;
		String postContent;
		item = new HashMap<String, Object>();
		// New rows carry the id "0", the same value passed as the id for the add request.
		item.put("id", "0");
		item.put("name", name);
		item.put("email", email);
		item.put("phone", phone);
		item.put("other", other);
		needsReload = false;
		// 新增
		for (HashMap<String, Object> map : contactItems) {
			// Same name and phone counts as a duplicate: a dialog is shown and nothing is sent or
			// added.
			if (map.get("name").equals(name) && map.get("phone").equals(phone)) {
				dialogHelper4.showQuitDialog("该联系人信息已经添加过","确认");
				return;
			}
		}
		postContent = "\"name\":\"" + esc(name) + "\"" + "," + "\"cellphone\":\""
				+ esc(phone) + "\"" + "," + "\"email\":\"" + esc(email) + "\"" + ","
				+ "\"otherContact\":\"" + esc(other) + "\"";

		// Operation code 2 is used for adds.
		contactRequest.contactOperation(2, postContent, "0");
		contactItems.add(item);
	}

	// 处理onActivityResult
	public void onActivityResult(int req, int resp, Intent it) {
		// Request code 0 comes from the header row's add screen and 1 is routed to the edit path;
		// results other than RESULT_OK change nothing.
		if (resp == RESULT_OK) {
			switch (req) {
			case 0:
				addContact(it);
				break;

			case 1:
				updateContact(it);
				break;
			default:
				break;
			}
			contactAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_refresh:

			Intent it = new Intent();
			it.putExtra("contactMan", contactAdapter.selectedContact);
			it.putExtra("AllContactMan", contactAdapter.contacts);
			// Returned as RESULT_CANCELED yet still carrying the selection and the full list,
			// under the same AllContactMan key that onResume reads.
			setResult(RESULT_CANCELED, it);
			finish();
			break;

		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupTitleBar(R.layout.air_contact_list, R.layout.lottery_title_bar_refresh,
				getString(R.string.air_add_contact));
		ensureHelpers();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it;
		// Position counts the header view, so 0 is the header; taps on contact rows are not
		// handled here.
		switch (position) {
		case 0:
			it = new Intent(this, AirAddContactActivity.class);
			startActivityForResult(it, 0);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	protected void onResume() {
		MenuConfig.tag = "AirAddContactActivity";
		if(needsReload){
			// Cleared before loading so later resumes skip this block and keep contactItems as
			// edited.
			needsReload = false;
			Bundle b = getIntent().getExtras();
			ListResult itemGroup = (ListResult) b.getSerializable("aci");
			ContactInfoModel contactMan = (ContactInfoModel) b.getSerializable("contactMan");
			HashMap<ContactInfoModel,Boolean> checkedMap = new HashMap<ContactInfoModel,Boolean>();
			
			// A non-empty AllContactMan list takes precedence; an empty or missing one falls back
			// to the ListResult under aci.
			if(b.getSerializable("AllContactMan") != null && 
					((ArrayList<HashMap<String, Object>>)b.getSerializable("AllContactMan")).size() > 0) {
				contactItems.clear();
				ArrayList<HashMap<String, Object>> objList = (ArrayList<HashMap<String, Object>>)b.getSerializable("AllContactMan");
				contactItems.addAll(objList);
				for (int i = 0; i < contactItems.size(); i++) {
					HashMap<String, Object> item = contactItems.get(i);
					ContactInfoModel ci = new ContactInfoModel();
					ci.setName(item.get("name").toString());
					ci.setPhone(item.get("phone").toString());
					ci.setEmail(item.get("email").toString());
					ci.setOther((String) item.get("other"));
					// Selection is matched on email and name, not on id.
					if(contactMan != null && contactMan.getEmail().equals(ci.getEmail())
							&& contactMan.getName().equals(ci.getName())) {
						checkedMap.put(ci, true);
					}else {
						checkedMap.put(ci, false);
					}
				}
				contactAdapter.setCheckedMap(checkedMap);
				contactAdapter.notifyDataSetChanged();
			}else {
				// With neither source present, contactItems and the adapter's checked map keep
				// their previous contents.
				if (itemGroup != null&& itemGroup.getContactList() != null) {
					HashMap<String, Object> item;
					HashMap<ContactInfoModel,Boolean> checkedMap1 = new HashMap<ContactInfoModel,Boolean>();
					contactItems.clear();
					serialContacts = itemGroup.getContactList();
					for (int i = 0; i < serialContacts.size(); i++) {
						item = new HashMap<String, Object>();
						item.put("id", ((ContactInfoModel) serialContacts.get(i)).getId());
						item.put("name", ((ContactInfoModel) serialContacts.get(i)).getName());
						item.put("email", ((ContactInfoModel) serialContacts.get(i)).getEmail());
						item.put("phone", ((ContactInfoModel) serialContacts.get(i)).getPhone());
						item.put("other", ((ContactInfoModel) serialContacts.get(i)).getOther());
						
						ContactInfoModel ci = new ContactInfoModel();
						ci.setId(((ContactInfoModel) serialContacts.get(i)).getId());
						ci.setName(((ContactInfoModel) serialContacts.get(i)).getName());
						ci.setPhone(((ContactInfoModel) serialContacts.get(i)).getPhone());
						ci.setEmail(((ContactInfoModel) serialContacts.get(i)).getEmail());
						ci.setOther(((ContactInfoModel) serialContacts.get(i)).getOther());
						if(contactMan != null && contactMan.getEmail().equals(ci.getEmail())
								&& contactMan.getName().equals(ci.getName())) {
							checkedMap1.put(ci, true);
						}else {
							checkedMap1.put(ci, false);
						}
						contactItems.add(item);
					}
					contactAdapter.setCheckedMap(checkedMap1);
					contactAdapter.notifyDataSetChanged();
				}
			}
		}
		// The header is added before setAdapter, the order older ListView versions require for
		// header views.
		addListHeader();
		contactList.setAdapter(contactAdapter);
		super.onResume();
	};
}
