/*
 * Holds display text for one lesson (course, class and teacher names, a day text, an hour text and
 * a separate hour value) together with the list of chosen students. It is a Parcelable, so it can
 * be handed between Android components. The parcel constructor and writeToParcel move the same six
 * strings and then the typed student list, in matching order.
 */
package com.brabevik.teacher.entity.recordlessons;

import android.os.Parcel;
import android.os.Parcelable;

import com.brabevik.teacher.entity.LessonChooseStudentItem;

import java.util.List;

public class LessonLocationModel implements Parcelable {
    private  String courseName;
    private  String className;
    private  String teacherName;
    private  String time_day;
    private  String time_hour;
    private List<LessonChooseStudentItem> students;
    private  String hour;

    /**
     * Reads five strings and then hour, even though hour is declared last among the fields,
     * because writeToParcel writes it sixth; only after that comes the student list.
     */
    protected LessonLocationModel(Parcel in) {
        courseName = in.readString();
        className = in.readString();
        teacherName = in.readString();
        time_day = in.readString();
        time_hour = in.readString();
        hour = in.readString();
        // Uses LessonChooseStudentItem.CREATOR to rebuild each element; if a null list was
        // written, writeTypedList stores a length of -1 and this call gives back null rather than
        // an empty list.
        students = in.createTypedArrayList(LessonChooseStudentItem.CREATOR);
    }

    public static final Creator<LessonLocationModel> CREATOR = new Creator<LessonLocationModel>() {
        @Override
        public LessonLocationModel createFromParcel(Parcel in) {
            return new LessonLocationModel(in);
        }

        @Override
        public LessonLocationModel[] newArray(int size) {
            return new LessonLocationModel[size];
        }
    };

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTime_day() {
        return time_day;
    }

    public void setTime_day(String time_day) {
        this.time_day = time_day;
    }

    public String getTime_hour() {
        return time_hour;
    }

    public void setTime_hour(String time_hour) {
        this.time_hour = time_hour;
    }

    public List<LessonChooseStudentItem> getStudents() {
        return students;
    }

    public void setStudents(List<LessonChooseStudentItem> students) {
        this.students = students;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getHour() {
        return hour;
    }

    /**
     * Leaves every field null, including the student list, until the setters fill them.
     */
    public LessonLocationModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseName);
        dest.writeString(className);
        dest.writeString(teacherName);
        dest.writeString(time_day);
        dest.writeString(time_hour);
        dest.writeString(hour);
        // The list goes last, after all six strings, to match the read order in the parcel
        // constructor.
        dest.writeTypedList(students);
    }
}
