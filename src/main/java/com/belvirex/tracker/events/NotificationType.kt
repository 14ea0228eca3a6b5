package com.belvirex.tracker.events

/**
 * The kind of a push notification; the name is the tracked value.
 */
@Suppress("EnumEntryName")
enum class NotificationType
