package com.talvatia.sxf.model;

import java.io.Serializable;
import java.util.List;

/**
 * 超级大乐透投注列表单例（双色球见 HistoryList，福彩3D见 SessionList）
 */
public class ItemListManager implements Serializable {
	private static ItemListManager instance = new ItemListManager();
	private List items;

	private ItemListManager() {
	}

	public static ItemListManager getInstance() {
		return instance;
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public void removeItem(int index) {
		if (items == null || index < 0 || index >= items.size())
			return;
		items.remove(index);
	}

	/**
	 * 就地清空后置空，持有 getItems 引用者也看到空表
	 */
	public void clearItems() {
		if (items == null)
			return;
		items.clear();
		items = null;
	}
}
