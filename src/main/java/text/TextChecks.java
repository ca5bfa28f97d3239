package text;

public final class TextChecks {
    private TextChecks() {
    }

    /** True for an empty string or one of whitespace only. */
    public static boolean isBlank(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
