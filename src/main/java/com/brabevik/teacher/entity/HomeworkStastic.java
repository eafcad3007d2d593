/*
 * Four lists of long values, named total, unAssign, underway and complete, read through getters.
 * Any list may be null if it was never filled.
 */
package com.brabevik.teacher.entity;

import java.util.List;

public class HomeworkStastic {
    private List<Long> total;
    private List<Long> unAssign;
    private List<Long> underway;
    private List<Long> complete;

    public List<Long> getTotal() { return total; }
    public List<Long> getUnAssign() { return unAssign; }
    public List<Long> getUnderway() { return underway; }
    public List<Long> getComplete() { return complete; }
}
