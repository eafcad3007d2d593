/*
 * A student's profile: name, pic, number, birthday, schoolTime, sex and age, and a list of
 * contacts. ContactsBean is the only part with setters. LeaveDetailEntity reuses it for its
 * contact list, so any change to it affects both.
 */
package com.brabevik.teacher.entity;

import java.util.List;

public class StudentInfo {
    private String name;
    private String pic;
    private String number;
    private String birthday;
    private String schoolTime;
    /**
     * sex and age are ints, and no range is checked here.
     */
    private int sex;
    private int age;
    private List<ContactsBean> contacts;

    public String getName() { return name; }
    public String getPic() { return pic; }
    public String getNumber() { return number; }
    public String getBirthday() { return birthday; }
    public String getSchoolTime() { return schoolTime; }
    public int getSex() { return sex; }
    public int getAge() { return age; }
    public List<ContactsBean> getContacts() { return contacts; }

    public static class ContactsBean {
        private String relationship;
        private String telephone;

        public String getRelationship() { return relationship; }
        public void setRelationship(String relationship) { this.relationship = relationship; }
        public String getTelephone() { return telephone; }
        public void setTelephone(String telephone) { this.telephone = telephone; }
    }
}
