/*
 * Shows a city list for picking one name, reached with the city names and hot cities passed in the
 * intent extras. Each name is turned into a pinyin key. Hot cities get a "_" prefix and come
 * first, and a map links each key back to its name. A side index shows "热" followed by the
 * distinct first letters of the other keys in upper case. A row click looks up its key's name and
 * returns it as "key_select_item".
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.adapter.CityListAdapter;
import com.talvatia.sxf.util.PinyinUtils;
import com.talvatia.sxf.view.RightCharacterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QuickActionActivity extends AbstractActivity implements View.OnClickListener,
	AdapterView.OnItemClickListener {
	/**
	 * After populateList this holds the pinyin keys rather than the names, and row positions index
	 * into it.
	 */
	String[] cityNames = null;
	private String[] hotCityArr = null;
	private final String hotString = "热";
	private String[] mKey = new String[0];
	private ArrayList arrlist = new ArrayList();
	private ArrayList arrlist2 = new ArrayList();
	private ArrayList collects = new ArrayList();

	/**
	 * Maps each pinyin key to its city name. If two names give the same key, the later put wins.
	 */
	private Map map = new HashMap();
	private RightCharacterListView letterIndexView;
	private CityListAdapter listAdapter;
	ListView listView;

	private void ensureHelpers() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.home_btn).setOnClickListener(this);
	}

	private void readIntentData() {
		cityNames = (String[]) getIntent().getExtras().get("list_string");
		hotCityArr = (String[]) getIntent().getExtras().get("list_hot");
	}

	private void populateList() {
		if (cityNames != null) {
			// 热门城市的拼音加 "_" 前缀，排在列表最前
			for (int i = 0; i < hotCityArr.length; i++) {
				String pinyin = PinyinUtils.toPinyin(hotCityArr[i]);
				// For example, if toPinyin returns "beijing", the hot entry is stored as
				// "_beijing".
				arrlist.add("_" + pinyin);
				map.put("_" + pinyin, hotCityArr[i]);
			}
			for (int i = 0; i < cityNames.length; i++) {
				String pinyin = PinyinUtils.toPinyin(cityNames[i]);
				arrlist.add(pinyin);
				// Letters are collected in order of first appearance and only from the non-hot
				// names.
				if (!arrlist2.contains(pinyin.substring(0, 1))) {
					arrlist2.add(pinyin.substring(0, 1));
				}
				map.put(pinyin, cityNames[i]);
			}
			// The key list replaces cityNames. toArray reuses the old array only when the lengths
			// fit; otherwise it allocates a new one.
			cityNames = (String[]) arrlist.toArray(cityNames);
			// "热" always comes first in the index, ahead of the letters.
			collects.add(hotString);
			for (int i = 0; i < arrlist2.size(); i++) {
				String text = (String) arrlist2.get(i);
				collects.add(text.toUpperCase());
			}
			mKey = (String[]) collects.toArray(mKey);
			letterIndexView = (RightCharacterListView) findViewById(R.id.rightCharacterListView);
			letterIndexView.initPopup(this);
			letterIndexView.setCharacter(mKey);
			letterIndexView
				.setOnTouchingLetterChangedListener(new QuickActionIndexListener(this));
			listAdapter = new CityListAdapter(this, cityNames, this, map);
			listView = (ListView) findViewById(R.id.listInfo);
			listView.setOnItemClickListener(this);
			listView.setAdapter(listAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
			case R.id.home_btn:
				startActivityReorder(new Intent(this, IndexActivity.class));
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle saved) {
		super.onCreate(saved);
		setupTitleBar(R.layout.quick_action, R.layout.opr_title_bar, getString(R.string.city_select));
		ensureHelpers();
		readIntentData();
		populateList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's key is turned back into the original name, and the launching intent is
		// returned with that name added.
		String item = (String) map.get(this.cityNames[position]);
		getIntent().putExtra("key_select_item", item);
		setResult(RESULT_OK, getIntent());
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes the letter popup started by initPopup when the screen stops.
		letterIndexView.hidePopup();
	}
}
