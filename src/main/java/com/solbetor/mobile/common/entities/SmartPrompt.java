/*
 * A prompt text and numeric id, mapped from JSON by Gson and parcelable, with a copy method that
 * makes an independent instance.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SmartPrompt implements Parcelable {
    /**
     * Has no SerializedName, so Gson matches it by the field name prompt.
     */
    private String prompt;

    @SerializedName("PromptID")
    private int promptId;

    public SmartPrompt() {
    }

    /**
     * Copies both fields into a new object. Because the fields are a String and an int, changing
     * the copy through its setters does not affect the original.
     */
    public SmartPrompt copy() {
        SmartPrompt smartPrompt = new SmartPrompt();
        smartPrompt.prompt = this.prompt;
        smartPrompt.promptId = this.promptId;
        return smartPrompt;
    }

    public String getPrompt() {
        return prompt;
    }

    public int getPromptId() {
        return promptId;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setPromptId(int promptId) {
        this.promptId = promptId;
    }

    /*
        --Parcels Start Here--
     */


    protected SmartPrompt(Parcel in) {
        this.prompt = in.readString();
        this.promptId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the String and then the int; the Parcel constructor reads them in this same
        // order.
        dest.writeString(this.prompt);
        dest.writeInt(this.promptId);
    }

    public static final Creator<SmartPrompt> CREATOR = new Creator<SmartPrompt>() {
        @Override
        public SmartPrompt createFromParcel(Parcel source) {
            return new SmartPrompt(source);
        }

        @Override
        public SmartPrompt[] newArray(int size) {
            return new SmartPrompt[size];
        }
    };
}
