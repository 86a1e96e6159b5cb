package com.soldanor.mpn.format;

/**
 * A field reference found in a trigger expression or a notification format.
 */
public class Token {

    /**
     * A named reference, ${name}, or a positional one, $[n].
     */
    public enum Type {
        ONCE, INDEX
    }

    public final Type type;

    public final String name;

    /**
     * The 1-based field position of a positional reference.
     */
    public final int index;

    public Token(Type type, String name, int index) {
        this.type = type;
        this.name = name;
        this.index = index;
    }
}
