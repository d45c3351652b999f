package com.sysazo.uuid

/**
 * The carrier whose service the app is delivered through; the uuid provider reports it beside the
 * user id.
 */
enum class ServiceProvider {
    Kddi
}
