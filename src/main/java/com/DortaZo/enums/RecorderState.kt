/*
 * Recording status that RecorderModel sets and RecorderController reads.
 */
package com.DortaZo.enums

enum class RecorderState {
    IDLE,
    ACTIVE
}
