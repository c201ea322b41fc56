/*
 * Serializable holder for seven string slots named first through seventh, all null until set.
 * Setters exist for all seven slots, but getters exist only for the first four.
 */
package com.talvatia.sxf.model;

import java.io.Serializable;

public class Payload implements Serializable {
 
	private String first;
	private String second;
	private String third;
	private String fourth;
	private String fifth;
	private String sixth;
	private String seventh;
	
	public String getFirst() {
		return first;
	}
 
	public void setFifth(String fifth) {
		this.fifth = fifth;
	}

	public String getSecond() {
		return second;
	}

	public void setSixth(String sixth) {
		this.sixth = sixth;
	}

	public String getThird() {
		return third;
	}

	public void setSeventh(String seventh) {
		this.seventh = seventh;
	}

	public String getFourth() {
		return fourth;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	public void setThird(String third) {
		this.third = third;
	}

	public void setFourth(String fourth) {
		this.fourth = fourth;
	}
	
}
