package ir.dorravo.component;

/**
 * Holds the shared {@link MetrixComponent} reference.
 */
public final class ComponentRegistry {

    public static final ComponentRegistry INSTANCE = new ComponentRegistry();

    /**
     * This static reference is null until assigned, and every reader shares this one field.
     */
    public static MetrixComponent component;
}
