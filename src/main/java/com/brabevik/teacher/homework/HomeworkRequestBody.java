/*
 * Holds a page number and a list of course-time detail ids as request data. Before any setter
 * runs, page is 0 and the id list is null.
 */
package com.brabevik.teacher.homework;

import java.util.List;

public class HomeworkRequestBody {
    private int page;
    private List<Long> courseTimeDetailIds;

    public List<Long> getCourseTimeDetailIds() {
        return courseTimeDetailIds;
    }

    public void setCourseTimeDetailIds(List<Long> courseTimeDetailIds) {
        this.courseTimeDetailIds = courseTimeDetailIds;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
