package com.alraren.watch.app.ui.story.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One answer record from "answer_list". A missing "num" leaves 0, and "timestamp" is kept as raw
 * text, not parsed.
 */
public class QuesHistory{

	@SerializedName("answer_id") @Expose
	public String answerId;
	@SerializedName("num") @Expose
	public int num;
	@SerializedName("timestamp") @Expose
	public String timeStamp;

	/**
	 * 
	 * @return
	 * The answerId
	 */
	public String getAnswerId() {
		return answerId;
	}

	/**
	 * 
	 * @param answerId
	 * The answer_id
	 */
	public void setAnswerId(String answerId) {
		this.answerId = answerId;
	}

	/**
	 * 
	 * @return
	 * The num
	 */
	public int getNum() {
		return num;
	}

	/**
	 * 
	 * @param num
	 * The num
	 */
	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * 
	 * @return
	 * The timeStamp
	 */
	public String getTimeStamp() {
		return timeStamp;
	}

	/**
	 * 
	 * @param timeStamp
	 * The timestamp
	 */
	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

}
