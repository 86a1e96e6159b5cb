// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.common;

/**
 * A text received from a client.
 */
public final class TextValue {

    public final String text;

    private TextValue(String text) {
        this.text = text;
    }

    /**
     * @return the value of the text, or null for a null text
     */
    public static TextValue of(String text) {
        return text == null ? null : new TextValue(text);
    }

    public int length() {
        return text.length();
    }

    @Override
    public String toString() {
        return text;
    }
}
