/*
 * Holds one multiple-choice question and fills it from JSON in one of two layouts. The plain
 * layout gives index, question id, title, type and options, while the error layout (isError true)
 * also carries the note, the user answer and which options are correct. parseQuestion builds and
 * returns a fresh model, so the receiver only acts as a factory. The same fields travel through an
 * Android Parcel, and the Parcel constructor reads them in exactly the order writeToParcel writes
 * them.
 */
package com.zaldevo.imooc.logic.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zaldevo.base.model.Converter;

public class MCTestQuesModel extends Converter implements Parcelable {

	public int index;
	public String title;
	public String type;
	public String note;
	public String questionId;
	public String answer;
	/**
	 * 1 when the user answer equals the joined ids of the correct options, else 0; only the error
	 * layout sets it.
	 */
	public int isCorrect;
	private String userAnswer;
	/**
	 * AnsOption items in JSON order; the Parcel constructor appends to this list.
	 */
	public ArrayList options = new ArrayList();
	private String itemId;

	public MCTestQuesModel() {

	}

	@Override
	public Converter convert(Object target) {
		// The plain question layout is used here.
		return parseQuestion(target, false);
	}
	/**
	 * Returns null when the text is empty, and jsonStr must be non-null because its toString is
	 * called. On a JSONException, such as a missing option array, the trace is printed and the
	 * partly filled model is still returned.
	 */
	public Converter parseQuestion(Object jsonStr,boolean isError){
		MCTestQuesModel model = null;
		if(isError){
			if (!TextUtils.isEmpty(jsonStr.toString())) {
				model = new MCTestQuesModel();
				try {
					JSONObject obj = new JSONObject(jsonStr.toString());
					model.title = obj.optString("body");
					model.type = obj.optString("type");
					model.note = obj.optString("note");
					String userAnswer = obj.optString("uanswer");
					// Ids of options marked isAnswer are appended in JSON order, so answer ids A
					// and C make "AC"; a user answer of "AC" then gives isCorrect 1, while "CA"
					// gives 0.
					StringBuilder sbAnser = new StringBuilder();
					JSONArray optionArray = obj.getJSONArray("itemList");
					for (int i = 0; i < optionArray.length(); i++) {
						JSONObject option = (JSONObject) optionArray.get(i);
						AnsOption ansOption = new AnsOption();
						ansOption.content = option.getString("content");
						ansOption.id = option.getString("index");
						ansOption.isAnswer = option.getBoolean("isAnswer");
						if(ansOption.isAnswer){
							sbAnser.append(ansOption.id);
						}
						model.options.add(ansOption);
					}
					model.isCorrect = userAnswer.equals(sbAnser.toString()) ? 1:0;
					model.answer = sbAnser.toString();
					model.setUserAnswer(userAnswer);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else{
			if (!TextUtils.isEmpty(jsonStr.toString())) {
				model = new MCTestQuesModel();
				try {
					JSONObject obj = new JSONObject(jsonStr.toString());
					model.index = obj.optInt("index");
					model.questionId = obj.optString("questionId");
					model.title = obj.optString("title");
					model.type = obj.optString("type");
					JSONArray optionArray = obj.getJSONArray("options");
					for (int i = 0; i < optionArray.length(); i++) {
						JSONObject option = (JSONObject) optionArray.get(i);
						AnsOption ansOption = new AnsOption();
						ansOption.content = option.getString("content");
						ansOption.id = option.getString("id");
						model.options.add(ansOption);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return  model;
	}


	@Override
	public String describe() {
		return itemId;
	}

	/**
	 * Reads must keep the same order and types as writeToParcel, or every later field comes out
	 * shifted; itemId is not in the parcel, so it stays null in a rebuilt copy.
	 */
	public MCTestQuesModel(Parcel parcel) {
		this.index = parcel.readInt();
		this.title = parcel.readString();
		this.type = parcel.readString();
		this.questionId = parcel.readString();
		this.answer = parcel.readString();
		this.note = parcel.readString();
		this.isCorrect = parcel.readInt();
		this.userAnswer = parcel.readString();
		parcel.readTypedList(options, AnsOption.CREATOR);

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.index);
		dest.writeString(this.title);
		dest.writeString(this.type);
		dest.writeString(this.questionId);
		dest.writeString(this.answer);
		dest.writeString(this.note);
		dest.writeInt(this.isCorrect);
		dest.writeString(this.userAnswer);
		dest.writeTypedList(options);
	}

	/**
	 * Android looks up this static field by name to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new MCTestQuesModelCreator();

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	public String getUserAnswer() {
		return userAnswer;
	}
}
