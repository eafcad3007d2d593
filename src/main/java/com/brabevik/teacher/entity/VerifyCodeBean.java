/*
 * Has no fields or methods and only names a type.
 */
package com.brabevik.teacher.entity;

public class VerifyCodeBean {
}
