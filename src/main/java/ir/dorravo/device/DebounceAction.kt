package ir.dorravo.device

internal class DebounceAction(private val debouncer: Debouncer, private val tag: String) : () -> Unit {
    override fun invoke() {
        // Only the action whose tag matches the debouncer's current tag fires, so earlier ones do
        // nothing.
        if (debouncer.tag == tag) {
            debouncer.callback?.invoke()
        }
    }
}
