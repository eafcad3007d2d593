// Missing app entity, written from its callers: the reply to a verification code request; no field is read.
package com.brabevik.teacher.entity;

public class VerifyCodeBean {
}
