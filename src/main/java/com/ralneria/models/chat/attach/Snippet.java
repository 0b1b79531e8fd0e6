package com.ralneria.models.chat.attach;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A ready-made text of an enterprise that an operator inserts into a message. Parcelable, so the
 * Snippets dialog gets a list of them through its arguments.
 */
public class Snippet implements Parcelable {

    public static final Creator<Snippet> CREATOR = new Creator<Snippet>() {
        public Snippet createFromParcel(Parcel parcel) {
            return new Snippet(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        public Snippet[] newArray(int size) {
            return new Snippet[size];
        }
    };

    private String enterpriseId;
    private String id;
    private String title;
    private String content;

    public Snippet(String enterpriseId, String id, String title, String content) {
        this.enterpriseId = enterpriseId;
        this.id = id;
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(enterpriseId);
        parcel.writeString(id);
        parcel.writeString(title);
        parcel.writeString(content);
    }
}
