// Stands in for the missing wheel entry type (wheel.IWheel): what a ColumnWheelDialog column shows for an item.
package com.brabevik.teacher.wheel;

public interface IWheel {
    String getShowText();
}
