/*
 * Holds one subject's four strings and carries them across a Parcel: writeToParcel writes them and
 * CREATOR reads them back into a new Subject in the same order.
 */
package com.ralneria.models.chat.attach;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A subject of an enterprise that an operator gives a chat. Parcelable, so the Subjects dialog
 * gets a list of them through its arguments.
 */
public class Subject implements Parcelable {

    public static final Creator<Subject> CREATOR = new Creator<Subject>() {
        public Subject createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the four reads take the strings in the
            // order writeToParcel wrote them: enterpriseId, id, parentId, title; reordering either
            // side swaps fields.
            return new Subject(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        public Subject[] newArray(int size) {
            return new Subject[size];
        }
    };

    private String enterpriseId;
    private String id;
    /**
     * Has no getter; it is only carried through the parcel.
     */
    private String parentId;
    private String title;

    public Subject(String enterpriseId, String id, String parentId, String title) {
        this.enterpriseId = enterpriseId;
        this.id = id;
        this.parentId = parentId;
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

    /**
     * A field added to the class must be written here and read at the same position in CREATOR.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(enterpriseId);
        parcel.writeString(id);
        parcel.writeString(parentId);
        parcel.writeString(title);
    }
}
