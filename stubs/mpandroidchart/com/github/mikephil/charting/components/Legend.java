// Stand-in for com.github.mikephil.charting.components.Legend (MPAndroidChart): the chart's legend (not drawn).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
