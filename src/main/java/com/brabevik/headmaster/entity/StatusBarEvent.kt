// Missing app entity, written from its callers: the EventBus event TeachFragment listens to.
package com.brabevik.headmaster.entity

data class StatusBarEvent(var name: String = "")
