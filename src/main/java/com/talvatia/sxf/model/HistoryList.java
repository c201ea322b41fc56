/*
 * Keeps one shared list for the whole process in a static instance created when the class loads.
 * Callers reach it with getInstance and replace the list with setList; removeItem and clearList do
 * nothing when no list is set.
 */
package com.talvatia.sxf.model;

import java.io.Serializable;
import java.util.List;

/**
 * 列表单例
 */
public class HistoryList implements Serializable {

	 private static HistoryList instance = new HistoryList();
	 private List list;

	 private HistoryList() {
	 }

	 public static HistoryList getInstance() {
	 	if(instance == null)
	 		return new HistoryList();
	 	else 
	 		return instance;
	 }
	 
	 public List getList(){
		 return list;
	 }
	 
	 public void removeItem(int index){
		 // An index below 0 or at or past the size, or no list at all, returns without throwing.
		 if (list == null || index < 0 || index >= list.size())
				return;
		 list.remove(index);
	 }
	 
	 public void setList(List list){
		 this.list = list;
	 }
	 
	 public void clearList() {
		 if (list == null)
				return;
		 // Empties the list object itself, so every other reference to it sees an empty list.
		 // Afterwards getList returns null.
		 list.clear();
		 list = null;
	 }
}
