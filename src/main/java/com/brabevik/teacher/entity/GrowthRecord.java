/*
 * Parcelable record holding one GrowRecordVoBean and a list of StudentListBean, each Parcelable,
 * so the whole tree can travel in an Intent or Bundle. Each class writes its fields in
 * writeToParcel and reads them back in the same order in its Parcel constructor, which CREATOR
 * calls. Adding, removing or reordering a field means changing both methods together, or every
 * later field reads the wrong bytes.
 */
package com.brabevik.teacher.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class GrowthRecord implements Parcelable {
    private GrowRecordVoBean growRecordVo;
    private List<StudentListBean> studentList;

    /**
     * Leaves both fields null; the Parcel constructor is reached only through CREATOR.
     */
    public GrowthRecord() { }

    protected GrowthRecord(Parcel in) {
        // readParcelable needs the nested class's loader to rebuild a GrowRecordVoBean; a null
        // written by writeParcelable reads back as null.
        growRecordVo = in.readParcelable(GrowRecordVoBean.class.getClassLoader());
        // createTypedArrayList gives null when a null list was written, so a null studentList
        // survives the round trip.
        studentList = in.createTypedArrayList(StudentListBean.CREATOR);
    }

    public static final Creator<GrowthRecord> CREATOR = new Creator<GrowthRecord>() {
        @Override public GrowthRecord createFromParcel(Parcel in) { return new GrowthRecord(in); }
        @Override public GrowthRecord[] newArray(int size) { return new GrowthRecord[size]; }
    };

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(growRecordVo, flags);
        dest.writeTypedList(studentList);
    }

    public GrowRecordVoBean getGrowRecordVo() { return growRecordVo; }
    public List<StudentListBean> getStudentList() { return studentList; }

    public static class GrowRecordVoBean implements Parcelable {
        private String className;
        private String content;
        private String teacherName;
        private String teacherPhoto;
        private long updateTime;
        private String view;
        private String viewPhoto;
        private List<String> photo;

        /**
         * Leaves every field null and updateTime 0.
         */
        public GrowRecordVoBean() { }

        protected GrowRecordVoBean(Parcel in) {
            className = in.readString();
            content = in.readString();
            teacherName = in.readString();
            teacherPhoto = in.readString();
            // The only long in the sequence; moving this read relative to writeLong would misread
            // every field after it.
            updateTime = in.readLong();
            view = in.readString();
            viewPhoto = in.readString();
            // createStringArrayList pairs with writeStringList and also gives null for a null
            // list.
            photo = in.createStringArrayList();
        }

        public static final Creator<GrowRecordVoBean> CREATOR = new Creator<GrowRecordVoBean>() {
            @Override public GrowRecordVoBean createFromParcel(Parcel in) { return new GrowRecordVoBean(in); }
            @Override public GrowRecordVoBean[] newArray(int size) { return new GrowRecordVoBean[size]; }
        };

        @Override public int describeContents() { return 0; }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(className);
            dest.writeString(content);
            dest.writeString(teacherName);
            dest.writeString(teacherPhoto);
            dest.writeLong(updateTime);
            dest.writeString(view);
            dest.writeString(viewPhoto);
            dest.writeStringList(photo);
        }

        public String getClassName() { return className; }
        public String getContent() { return content; }
        public String getTeacherName() { return teacherName; }
        public String getTeacherPhoto() { return teacherPhoto; }
        public long getUpdateTime() { return updateTime; }
        public String getView() { return view; }
        public String getViewPhoto() { return viewPhoto; }
        public List<String> getPhoto() { return photo; }
    }

    public static class StudentListBean implements Parcelable {
        private String studentName;
        private String studentPhoto;

        public StudentListBean() { }

        /**
         * Reads name then photo, the order writeToParcel writes them.
         */
        protected StudentListBean(Parcel in) {
            studentName = in.readString();
            studentPhoto = in.readString();
        }

        public static final Creator<StudentListBean> CREATOR = new Creator<StudentListBean>() {
            @Override public StudentListBean createFromParcel(Parcel in) { return new StudentListBean(in); }
            @Override public StudentListBean[] newArray(int size) { return new StudentListBean[size]; }
        };

        @Override public int describeContents() { return 0; }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(studentName);
            dest.writeString(studentPhoto);
        }

        public String getStudentName() { return studentName; }
        public String getStudentPhoto() { return studentPhoto; }
    }
}
