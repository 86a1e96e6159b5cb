package com.soldanor.mpn.json;

import com.soldanor.mpn.format.Token;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A template holding field references: ${name} refers to a field by name, $[n] to the n-th field (1-based).
 */
public class CallDepth {

    private static final Pattern REFERENCE = Pattern.compile("\\$\\{([^}]*)\\}|\\$\\[(\\d+)\\]");

    private final String template;

    private final List<Token> tokens = new ArrayList<Token>();

    /**
     * Start and end of each token in the template.
     */
    private final List<int[]> spans = new ArrayList<int[]>();

    public CallDepth(String template) {
        this.template = template;
        Matcher matcher = REFERENCE.matcher(template);
        while (matcher.find()) {
            if (matcher.group(1) != null) {
                tokens.add(new Token(Token.Type.ONCE, matcher.group(1), 0));
            } else {
                tokens.add(new Token(Token.Type.INDEX, null, Integer.parseInt(matcher.group(2))));
            }
            spans.add(new int[] { matcher.start(), matcher.end() });
        }
    }

    public List<Token> getTokens() {
        return tokens;
    }

    /**
     * Rebuilds the template with each reference replaced by the argument of the field it refers to;
     * a reference whose argument is null is kept as written.
     *
     * @param fields the field names, in order
     * @param args the replacement of each field, by position
     * @return the rebuilt string
     */
    public String apply(List<String> fields, List<String> args) {
        StringBuilder result = new StringBuilder();
        int last = 0;
        for (int i = 0; i < tokens.size(); i++) {
            Token token = tokens.get(i);
            int[] span = spans.get(i);
            int position = token.type == Token.Type.ONCE ? fields.indexOf(token.name) : token.index - 1;
            String arg = position >= 0 && position < args.size() ? args.get(position) : null;
            result.append(template, last, span[0]).append(arg != null ? arg : template.substring(span[0], span[1]));
            last = span[1];
        }
        return result.append(template.substring(last)).toString();
    }
}
