/*
 * Converts Myanmar Unicode to Zawgyi in one pass. uni2zg finds each base character, gathers the
 * marks after it, notes a kinzi before it and the first consonant stacked after a virama, and
 * hands these to cluster. cluster writes them in visual order. Characters outside a cluster go
 * through mark. has and take query and consume the gathered marks, so a sign that cluster has
 * already written is gone before the leftover marks are copied.
 */
package com.cyviria.moviepro;

/**
 * Converts Myanmar Unicode text to the Zawgyi encoding, one syllable cluster (a base with its
 * stacked consonant, medials and vowel signs) at a time. Zawgyi stores text in visual order and
 * draws stacked and shortened shapes as code points of their own.
 */
public class abc_activity_fc {
    private static final char VIRAMA = '\u1039', ASAT = '\u103A', YA = '\u103B', RA = '\u103C',
            WA = '\u103D', HA = '\u103E', E = '\u1031', I = '\u102D', II = '\u102E', U = '\u102F',
            UU = '\u1030', ANUSVARA = '\u1036', DOT = '\u1037';
    // consonants drawn wide take the wide shapes of medial ra
    private static final String WIDE = "ကဃဆဏတထဘယလသဟအ";
    // a consonant after the virama becomes the subscript form at the same index
    private static final String STACK_FROM = "ကခဂဃစဆဇဈဋဌဏတထဒဓနပဖဗဘမလ";
    /**
     * Must stay the same length and order as STACK_FROM, since cluster indexes both with one
     * position.
     */
    private static final String STACK_TO = "\u1060\u1061\u1062\u1063\u1065\u1066\u1068\u1069\u106C\u106D"
            + "\u1070\u1071\u1073\u1075\u1076\u1077\u1078\u1079\u107A\u107B\u107C\u1085";
    // base and stacked consonant that Zawgyi writes as one glyph
    private static final String[] LIGATURE_FROM = {"ဍဍ", "ဍဎ", "ဏဍ", "ဋဋ", "ဋဌ"};
    /**
     * Indexed in step with LIGATURE_FROM: the pair at position k becomes the character at position
     * k.
     */
    private static final String LIGATURE_TO = "\u106E\u106F\u1091\u1097\u1092";

    public static String uni2zg(String text) {
        StringBuilder out = new StringBuilder();
        boolean kinzi = false;
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            // Kinzi (nga, asat, virama) is written after the consonant that it comes before.
            if (c == 'င' && text.startsWith("\u103A\u1039", i + 1) && i + 3 < text.length()
                    && isBase(text.charAt(i + 3))) {
                // The base after the virama is handled on the next pass with kinzi set, so the
                // sign is written after that consonant; kinzi is cleared once that cluster is out.
                kinzi = true;
                i += 3;
                continue;
            }
            // Marks with no base before them, spaces and any non-Myanmar text are written one
            // character at a time.
            if (!isBase(c)) {
                out.append(mark(c));
                i++;
                continue;
            }
            char stacked = 0;
            StringBuilder marks = new StringBuilder();
            int end = i + 1;
            while (end < text.length() && isMark(text.charAt(end))) {
                char m = text.charAt(end);
                // Only the first virama that is followed by a base makes a stacked consonant; a
                // later one, or one at the end of the text, stays among the marks.
                if (m == VIRAMA && stacked == 0 && end + 1 < text.length() && isBase(text.charAt(end + 1))) {
                    stacked = text.charAt(++end);
                } else {
                    marks.append(m);
                }
                end++;
            }
            cluster(out, c, stacked, kinzi, marks);
            kinzi = false;
            i = end;
        }
        return out.toString();
    }

    private static void cluster(StringBuilder out, char base, char stacked, boolean kinzi, StringBuilder marks) {
        // take removes these signs from marks, so the closing loop does not write them a second
        // time.
        boolean e = take(marks, E), ra = take(marks, RA), ya = take(marks, YA);
        boolean wa = take(marks, WA), ha = take(marks, HA);
        // upper and below record whether something sits above or below the consonant; they choose
        // the shape of medial ra and whether nya and na take their other forms.
        boolean upper = kinzi || has(marks, I) || has(marks, II) || has(marks, ANUSVARA);
        boolean below = stacked != 0 || wa || ha || has(marks, U) || has(marks, UU);
        // visual order: e-vowel, medial ra, then the consonant
        if (e)
            out.append(E);
        if (ra) {
            boolean wide = WIDE.indexOf(base) >= 0;
            out.append(upper ? (wide ? '\u1080' : '\u107F') : (wide ? '\u107E' : '\u103B'));
        }
        // Looks up base plus stacked as a two-character string; clearing stacked afterwards stops
        // a separate subscript from being written as well.
        int ligature = stacked == 0 ? -1 : java.util.Arrays.asList(LIGATURE_FROM).indexOf("" + base + stacked);
        if (ligature >= 0) {
            out.append(LIGATURE_TO.charAt(ligature));
            stacked = 0;
        } else if (base == 'ည' && below) {
            out.append('\u106B');
        } else if (base == 'န' && below) {
            out.append('\u108F');
        } else if (base == 'ရ' && (has(marks, U) || has(marks, UU))) {
            out.append('\u1090');
        } else if (base == '\u103F') {
            out.append('\u1086');
        } else {
            out.append(base);
        }
        // A kinzi combines with I, II or ANUSVARA when one is present, consuming it; otherwise the
        // plain kinzi sign is written.
        if (kinzi)
            out.append(take(marks, I) ? '\u108B' : take(marks, II) ? '\u108C' : take(marks, ANUSVARA) ? '\u108D' : '\u1064');
        if (stacked != 0) {
            // A stacked consonant missing from STACK_FROM is written unchanged.
            int sub = STACK_FROM.indexOf(stacked);
            out.append(sub >= 0 ? STACK_TO.charAt(sub) : stacked);
        }
        if (ya)
            out.append('\u103A');
        // wa and ha together become one combined sign; ha alone also absorbs a following U or UU
        // into its shape.
        if (wa && ha)
            out.append('\u108A');
        else if (wa)
            out.append('\u103C');
        else if (ha)
            out.append(take(marks, U) ? '\u1088' : take(marks, UU) ? '\u1089' : '\u103D');
        // u and uu are shortened under a stacked consonant, medial ya or medial ra
        boolean u = has(marks, U) || has(marks, UU), shortU = u && (stacked != 0 || ya || ra);
        // the dot below moves right of what already hangs below the consonant
        char dot = wa || shortU || base == 'ရ' ? '\u1095' : u || base == 'န' ? '\u1094' : DOT;
        // What remains is written in input order. For base, RA, E, cluster writes E, then the ra
        // shape, then the base, and this loop has nothing left.
        for (int k = 0; k < marks.length(); k++) {
            char m = marks.charAt(k);
            if (shortU && (m == U || m == UU))
                out.append(m == U ? '\u1033' : '\u1034');
            else
                out.append(m == DOT ? dot : mark(m));
        }
    }

    /** Signs whose Zawgyi code point differs on its own. */
    private static char mark(char c) {
        switch (c) {
            case ASAT: return '\u1039';
            case YA: return '\u103A';
            case RA: return '\u103B';
            case WA: return '\u103C';
            case HA: return '\u103D';
            default: return c;
        }
    }

    /**
     * Code points that open a cluster; none of them fall in the mark range tested by isMark.
     */
    private static boolean isBase(char c) {
        return (c >= '\u1000' && c <= '\u102A') || c == '\u103F' || (c >= '\u1040' && c <= '\u1049')
                || (c >= '\u104C' && c <= '\u104F');
    }

    private static boolean isMark(char c) {
        return c >= '\u102B' && c <= '\u103E' && c != '\u103F';
    }

    private static boolean has(StringBuilder marks, char c) {
        return marks.indexOf(String.valueOf(c)) >= 0;
    }

    /**
     * Removes only the first occurrence, so a sign repeated in the input leaves its second copy
     * for the closing loop.
     */
    private static boolean take(StringBuilder marks, char c) {
        int at = marks.indexOf(String.valueOf(c));
        if (at >= 0)
            marks.deleteCharAt(at);
        return at >= 0;
    }
}
