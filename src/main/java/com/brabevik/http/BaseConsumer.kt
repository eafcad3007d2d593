package com.brabevik.http

import com.brabevik.teacher.base.IBaseView

/**
 * Kotlin can't infer T for `BaseConsumer(view)` (the class is a Consumer<Object>), so that form,
 * used as the error consumer, comes here.
 */
fun BaseConsumer(view: IBaseView?): BaseConsumer<Any> = BaseConsumer<Any>(view)
