// Stand-in for com.github.mikephil.charting.components.Description (MPAndroidChart): the chart's description label (not drawn).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
