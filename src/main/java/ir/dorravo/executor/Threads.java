package ir.dorravo.executor;

/**
 * Provides shared executors for other classes to submit tasks to
 */
public final class Threads {
    /**
     * The three executors are static fields, so they are built once when Threads first initializes
     * and are then shared by every caller.
     */
    public static final Threads INSTANCE = new Threads();

    /**
     * Used for computation tasks.
     */
    public static final NamedScheduledExecutor computationThread = new NamedScheduledExecutor("computation thread", 1);
    /**
     * Used for IO tasks.
     */
    public static final NamedScheduledExecutor ioThread = new NamedScheduledExecutor("io thread", 2);

    /**
     * Used to run tasks on the main thread
     */
    public static final MainThreadExecutor mainThread = new MainThreadExecutor();
}
