/*
 * Holds one answered question's result. convert builds it from a JSON reply, and it travels
 * between Android components as a Parcel. The Parcel constructor reads index, correct,
 * standardAnswer and note in the same order that writeToParcel writes them, so the two must change
 * together.
 */
package com.zaldevo.imooc.logic.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import com.zaldevo.base.model.Converter;

/**
 * The verdict on one answered question: index is 1-based, correct 1 means right.
 */
public class MCTestResultModel extends Converter implements Parcelable {

    private int index;
    private int correct;
    private String standardAnswer;
    private String note;

    public MCTestResultModel() {
    }

    public MCTestResultModel(Parcel parcel) {
        this.index = parcel.readInt();
        this.correct = parcel.readInt();
        this.standardAnswer = parcel.readString();
        this.note = parcel.readString();
    }

    @Override
    public Converter convert(Object object) {
        // convert fills a new instance and leaves this one untouched. If the text is not a JSON
        // object, the stack trace is printed and the result has index and correct 0 and null
        // strings. The object must not be null, because toString is called on it.
        MCTestResultModel model = new MCTestResultModel();
        try {
            JSONObject json = new JSONObject(object.toString());
            // Missing or non-numeric keys read as 0, and missing strings read as "".
            model.index = json.optInt("index");
            model.correct = json.optInt("correct");
            model.standardAnswer = json.optString("standardAnswer");
            model.note = json.optString("note");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    @Override
    public String describe() {
        // The index as text, e.g. index 3 gives "3".
        return String.valueOf(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeInt(correct);
        dest.writeString(standardAnswer);
        dest.writeString(note);
    }

    public static final Parcelable.Creator CREATOR = new MCTestResultModelCreator();

    public int getIndex() {
        return index;
    }

    public int getCorrect() {
        return correct;
    }

    public String getStandardAnswer() {
        return standardAnswer;
    }

    public String getNote() {
        return note;
    }
}
