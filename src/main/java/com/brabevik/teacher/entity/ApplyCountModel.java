// Missing app entity, written from its callers: the reply to an account application; no field is read.
package com.brabevik.teacher.entity;

public class ApplyCountModel {
}
