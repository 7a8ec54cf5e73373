package ir.dorravo.internal.init

/**
 * A module's service lookup, registered with MetrixComponents under its interface.
 */
interface Component
