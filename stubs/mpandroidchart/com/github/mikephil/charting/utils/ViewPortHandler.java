// Stand-in for com.github.mikephil.charting.utils.ViewPortHandler (MPAndroidChart): passed to value formatters only.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
