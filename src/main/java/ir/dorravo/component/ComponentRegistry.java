package ir.dorravo.component;

/**
 * Holds the shared {@link ContextHolder} reference.
 */
public final class ComponentRegistry {

    public static final ComponentRegistry INSTANCE = new ComponentRegistry();

    /**
     * This static reference is null until assigned, and every reader shares this one field.
     */
    public static ContextHolder contextHolder;
}
