package ir.dorravo.device

import ir.dorravo.utils.common.TimeSpan

class Debouncer(val debounceTime: TimeSpan) {
    var callback: (() -> Unit)? = null
    /**
     * Replacing the tag makes every earlier DebounceAction a no-op.
     */
    var tag: String = ""
}
