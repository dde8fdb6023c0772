package com.selritra.platform.android.ui.customcomponents;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.SparseArray;

/**
 * Loads the app's fonts from assets once and hands out the same Typeface for each font type after
 * that. The type is the font attribute of the custom text views (-1 when none is set).
 */
public class TypefaceCache {

    private static final String REGULAR = "Font/Museosans-Regular.otf";
    private static final String BOLD = "Font/Museosans-Bold.otf";
    private static final String BLACK = "Font/MuseoSans-900.otf";

    private static final SparseArray<Typeface> cache = new SparseArray<>();

    public static synchronized Typeface get(AssetManager assetManager, int typefaceType) {
        Typeface typeface = cache.get(typefaceType);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(assetManager, getAssetPath(typefaceType));
            cache.put(typefaceType, typeface);
        }
        return typeface;
    }

    /**
     * 4 semibold, 5 bold and 7 medium use the bold face, 6 the heavy one, the rest the regular one.
     */
    private static String getAssetPath(int typefaceType) {
        switch (typefaceType) {
            case 4:
            case 5:
            case 7:
                return BOLD;
            case 6:
                return BLACK;
            default:
                return REGULAR;
        }
    }
}
