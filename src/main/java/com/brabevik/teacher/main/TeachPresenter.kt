/*
 * Declares an empty interface, which TeachPresenterImpl implements without adding members.
 */
package com.brabevik.teacher.main

interface TeachPresenter {

}
