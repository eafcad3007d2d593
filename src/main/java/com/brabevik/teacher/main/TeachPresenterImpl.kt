/*
 * Ties BasePresenter to TeachFragment and implements the empty TeachPresenter interface.
 */
package com.brabevik.teacher.main

import com.brabevik.teacher.base.BasePresenter
import com.brabevik.teacher.main.fragment.TeachFragment

class TeachPresenterImpl : BasePresenter<TeachFragment>(),TeachPresenter{


}
