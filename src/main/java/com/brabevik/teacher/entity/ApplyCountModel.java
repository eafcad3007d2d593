/*
 * An empty class with no fields or methods.
 */
package com.brabevik.teacher.entity;

public class ApplyCountModel {
}
