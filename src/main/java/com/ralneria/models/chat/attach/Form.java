package com.ralneria.models.chat.attach;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A form of an enterprise that an operator sends to a visitor. Parcelable, so the Forms dialog
 * gets a list of them through its arguments.
 */
public class Form implements Parcelable {

    public static final Creator<Form> CREATOR = new Creator<Form>() {
        public Form createFromParcel(Parcel parcel) {
            return new Form(parcel.readString(), parcel.readString(), parcel.readString());
        }

        public Form[] newArray(int size) {
            return new Form[size];
        }
    };

    private String enterpriseId;
    private String id;
    private String title;

    public Form(String enterpriseId, String id, String title) {
        this.enterpriseId = enterpriseId;
        this.id = id;
        this.title = title;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(enterpriseId);
        parcel.writeString(id);
        parcel.writeString(title);
    }
}
