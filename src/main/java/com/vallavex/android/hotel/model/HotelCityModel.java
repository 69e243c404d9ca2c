/*
 * A city entry that can pass between Android components as a Parcel. The Parcel constructor reads
 * the fields in the same order that writeToParcel writes them, and CREATOR rebuilds instances from
 * that stream.
 */
package com.vallavex.android.hotel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A hotel city as the server's city list gives it; isTitle, title and isSelected are set by the
 * city picker for its section headers and the current selection.
 */
public class HotelCityModel implements Parcelable {
    public int id;
    public String name;
    public String spelling;
    public String firstLetter;
    public boolean isHot;
    public boolean isTitle;
    public String title;
    public boolean isSelected;

    public HotelCityModel() {
    }

    protected HotelCityModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        spelling = in.readString();
        firstLetter = in.readString();
        // Booleans travel as single bytes, 1 for true and 0 for false, matching writeByte below.
        isHot = in.readByte() != 0;
        isTitle = in.readByte() != 0;
        title = in.readString();
        isSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(spelling);
        dest.writeString(firstLetter);
        dest.writeByte((byte) (isHot ? 1 : 0));
        dest.writeByte((byte) (isTitle ? 1 : 0));
        dest.writeString(title);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HotelCityModel> CREATOR = new Creator<HotelCityModel>() {
        @Override
        public HotelCityModel createFromParcel(Parcel in) {
            return new HotelCityModel(in);
        }

        @Override
        public HotelCityModel[] newArray(int size) {
            return new HotelCityModel[size];
        }
    };
}
