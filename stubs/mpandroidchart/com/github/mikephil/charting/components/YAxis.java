// Stand-in for com.github.mikephil.charting.components.YAxis (MPAndroidChart): a y axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
