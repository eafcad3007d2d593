// Missing app entity, written from its callers: the reply of the activity check; no field is read.
package com.brabevik.teacher.entity;

public class ActivityEntity {
}
