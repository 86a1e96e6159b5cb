// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.common;

import com.soldanor.requests.InvalidRequestException;

/**
 * Reads the texts received from a client.
 */
public final class TextDecoder {

    private TextDecoder() {
    }

    /**
     * @return the text, or null for a null value
     */
    public static String toText(TextValue value) {
        return value == null ? null : value.text;
    }

    /**
     * @return the text cut to maxLen characters, or null for a null value
     */
    public static String toBoundedText(TextValue value, int maxLen) {
        if (value == null) {
            return null;
        }
        return value.length() > maxLen ? value.text.substring(0, maxLen) : value.text;
    }

    /**
     * Reads a token: its letters, digits and delimiters, cut to maxLen characters.
     *
     * @throws InvalidRequestException the value is missing
     */
    public static String toToken(TextValue value, char[] delims, int maxLen) throws InvalidRequestException {
        if (value == null) {
            throw new InvalidRequestException("Missing token");
        }
        String delimiters = new String(delims);
        StringBuilder token = new StringBuilder();
        for (char c : value.text.toCharArray()) {
            if (token.length() == maxLen) {
                break;
            }
            if (Character.isLetterOrDigit(c) || delimiters.indexOf(c) >= 0) {
                token.append(c);
            }
        }
        return token.toString();
    }
}
