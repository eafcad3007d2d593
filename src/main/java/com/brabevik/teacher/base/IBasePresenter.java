/*
 * Marker interface with no members, so it asks nothing of implementers.
 */
package com.brabevik.teacher.base;

public interface IBasePresenter {
}
