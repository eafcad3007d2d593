/*
 * One student that can be picked, with an id, a name, url, pic and a check flag. It can be passed
 * between components either as a Parcelable or as a Serializable.
 */
package com.brabevik.teacher.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class LessonChooseStudentItem implements Parcelable, Serializable {
    private String id;
    private String name;
    private String url;
    private String pic;
    private boolean isCheck;

    public LessonChooseStudentItem() { }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering one side alone
     * would shift every later value into the wrong field.
     */
    protected LessonChooseStudentItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        url = in.readString();
        pic = in.readString();
        // The flag travels as a byte, 1 for true and 0 for false. Any nonzero byte reads back as
        // true.
        isCheck = in.readByte() != 0;
    }

    /**
     * Android uses this factory to rebuild single items and arrays of items from a Parcel.
     */
    public static final Creator<LessonChooseStudentItem> CREATOR = new Creator<LessonChooseStudentItem>() {
        @Override public LessonChooseStudentItem createFromParcel(Parcel in) { return new LessonChooseStudentItem(in); }
        @Override public LessonChooseStudentItem[] newArray(int size) { return new LessonChooseStudentItem[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(pic);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getUrl() { return url; }
    public String getPic() { return pic; }
    public boolean isCheck() { return isCheck; }
    public void setCheck(boolean isCheck) { this.isCheck = isCheck; }
}
