/*
 * Checks abc_activity_fc.uni2zg with Unicode and Zawgyi pairs, grouped by the reshaping rule each
 * pair exercises.
 */
package com.cyviria.moviepro;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** abc_activity_fc.uni2zg: Unicode to Zawgyi, with the pairs known to be right. */
public class ZawgyiTest {

    /**
     * Arguments alternate input and expected output, and each input doubles as the failure
     * message. An odd count throws ArrayIndexOutOfBoundsException.
     */
    private static void converts(String... pairs) {
        for (int i = 0; i < pairs.length; i += 2)
            assertEquals(pairs[i], pairs[i + 1], abc_activity_fc.uni2zg(pairs[i]));
    }

    @Test
    public void knownPairs() {
        converts("မင်္ဂလာပါ", "မဂၤလာပါ",
                "သီဟိုဠ်မှ ဉာဏ်ကြီးရှင်သည်", "သီဟိုဠ္မွ ဉာဏ္ႀကီးရွင္သည္",
                "ဆေးညွှန်းစာကို", "ေဆးၫႊန္းစာကို",
                "ဇလွန်ဈေးဘေးဗာဒံပင်ထက်", "ဇလြန္ေဈးေဘးဗာဒံပင္ထက္",
                "အဓိဋ္ဌာန်လျက်", "အဓိ႒ာန္လ်က္");
    }

    @Test
    public void medialRaTakesTheShapeOfItsConsonantAndVowel() {
        converts("ပြည်", "ျပည္", "ကြည့်", "ၾကည့္", "ပြီး", "ၿပီး", "ကြိုး", "ႀကိဳး", "ကြေး", "ေၾကး");
    }

    @Test
    public void signsBelowShortenTheirNeighbours() {
        converts("နိုင်ငံ", "ႏိုင္ငံ", "ရှု", "႐ႈ", "ကျု", "က်ဳ", "ကမ္ဘာ", "ကမၻာ", "သတ္တဝါ", "သတၱဝါ",
                "English stays", "English stays");
    }

    @Test
    public void dotBelowMovesAsideForWhatHangsBelow() {
        converts("လို့", "လို႔", "နဲ့", "နဲ႔", "မြို့", "ၿမိဳ႕", "တွေ့", "ေတြ႕", "ရဲ့", "ရဲ႕", "ကြည့်", "ၾကည့္");
    }
}
