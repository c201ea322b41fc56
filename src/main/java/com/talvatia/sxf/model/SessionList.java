package com.talvatia.sxf.model;

import java.io.Serializable;
import java.util.List;

/**
 * 列表单例
 */
public class SessionList implements Serializable{

	 private static SessionList instance = new SessionList();
	 private List list;

	 private SessionList() {
	 }

	 /**
	  * Returns the eagerly built instance. A new one is made only if the field is null, and it is
	  * not stored.
	  */
	 public static SessionList getInstance() {
	 	if(instance == null)
	 		return new SessionList();
	 	else 
	 		return instance;
	 }
	 
	 public List getList(){
		 return list;
	 }
	 
	 public void removeItem(int index){
		 if (list == null || index < 0 || index >= list.size())
				return;
		 list.remove(index);
	 }
	 
	 public void setList(List list){
		 this.list = list;
	 }
	 
	 /**
	  * Clears in place before dropping the reference, so any list obtained from getList is emptied
	  * too.
	  */
	 public void clearList() {
		 if (list == null)
				return;
		 list.clear();
		 list = null;
	 }
}
