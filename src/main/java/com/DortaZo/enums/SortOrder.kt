package com.DortaZo.enums

import com.DortaZo.R

/** The orders the recordings can be listed in, each with the string it is shown with. */
enum class SortOrder(val label: Int) {
    ALPHABETIC(R.string.alphabetic),
    ALPHABETIC_REV(R.string.alphabetic_rev),
    MODIFIED(R.string.modified),
    MODIFIED_REV(R.string.modified_rev),
    SIZE(R.string.size),
    SIZE_REV(R.string.size_rev)
}
