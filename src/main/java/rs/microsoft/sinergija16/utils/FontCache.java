package rs.microsoft.sinergija16.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads each font from assets/fonts once and hands out the same Typeface afterwards.
 */
public class FontCache {

    private static final Map<String, Typeface> CACHE = new HashMap<>();

    public static Typeface get(String name, Context context) {
        Typeface typeface = CACHE.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
            CACHE.put(name, typeface);
        }
        return typeface;
    }
}
