package lib.common.text.core.markdown;

/**
 * A markdown-style link "[label](target)": its source text and the label that replaces it.
 */
public class Link {
    private final String source;
    private final String replacement;

    public Link(String source) {
        this.source = source;
        // The label runs from the first '[' to the first ']', so "[Docs](x)" gives "Docs". Without
        // a ']', or with one before the '[', substring throws.
        this.replacement = source.substring(source.indexOf('[') + 1, source.indexOf(']'));
    }

    public String getSource() {
        return source;
    }

    public String getReplacement() {
        return replacement;
    }
}
