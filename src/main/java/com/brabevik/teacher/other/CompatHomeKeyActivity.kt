package com.brabevik.teacher.other

import androidx.appcompat.app.AppCompatActivity

/**
 * 不继承 BaseActivity 的页面基类（视频预览），只用 AppCompatActivity 本身
 */
open class CompatHomeKeyActivity : AppCompatActivity()
