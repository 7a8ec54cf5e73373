/*
 * Enumerates five host frameworks, each paired with a lowercase text value; REACT_NATIVE's value
 * has no separator.
 */
package ir.dorravo.executor;

public enum Flavor {
    ANDROID("android"),
    FLUTTER("flutter"),
    UNITY("unity"),
    REACT_NATIVE("reactnative"),
    CORDOVA("cordova");

    private final String flavor;

    Flavor(String flavor) {
        this.flavor = flavor;
    }

    public final String getFlavor() {
        return flavor;
    }

    public static final class Companion {}

    public static final Companion Companion = new Companion();
}
