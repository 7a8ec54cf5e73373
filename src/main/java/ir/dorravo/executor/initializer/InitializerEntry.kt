package ir.dorravo.executor.initializer

/**
 * `name`: The name of the component.
 * `initializerClass`: The class that is executed to initialize the component.
 * `dependencies`: The names of the components this one depends on.
 */
internal class InitializerEntry(
    val name: String,
    val initializerClass: String,
    val dependencies: List<String>
)
