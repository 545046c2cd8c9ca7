package org.calnedor.fontwidgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.pedja1.fontwidget.lib.R;

import java.io.File;
import java.util.HashMap;

/**
 * Singleton class for holding all used typefaces
 */
public class TypefaceHolder
{
    public final static String LOG_TAG = "FontWidgets:TfaceHolder";
    private static TypefaceHolder typefaceHolder = null;
    private String defaultFont = null;

    public static TypefaceHolder getInstance()
    {
        if (typefaceHolder == null)
        {
            typefaceHolder = new TypefaceHolder();
        }
        return typefaceHolder;
    }

    private TypefaceHolder()
    {
    }

    public static enum Source
    {
        /**
         * <p>Font file location should be in application assets folder</p>
         */
        asset,
        /**
         * <p>Font file location should be in internal storage</p>
         */
        internal,
        /**
         * <p>Font file can be anywhere in filesystem</p>
         */
        absolute
    }

    private HashMap<String, Typeface> typefaceStore = new HashMap<String, Typeface>();

    /**
     * Get typeface from typeface store, if still not created create it and put in the store
     *
     * @param ctx      context to be used for asset loading
     * @param fontName font file name including extension, ex: "Roboto-Regular.ttf"
     * @return created typeface, or null if unable to create it
     */
    public Typeface getTypeface(Context ctx, String fontName, Source source)
    {
        // Empty or null name falls back to the default font, which may itself map to null if it
        // failed to load.
        if(TextUtils.isEmpty(fontName))
        {
            if(defaultFont != null)
            {
                return typefaceStore.get(defaultFont);
            }
            else
            {
                Log.w(LOG_TAG, "fontName is null, using default typeface");
                return Typeface.DEFAULT;
            }
        }
        if(source == null)
        {
            source = Source.asset;
            Logger.w(LOG_TAG, "null source passed, assuming 'asset' is the source");
        }
        // Cache is keyed by font name only, so the same name from a different source returns the
        // first loaded typeface.
        if (typefaceStore.containsKey(fontName))
        {
            return typefaceStore.get(fontName);
        }
        Typeface typeface = null;
        switch (source)
        {
            case asset:
            {
                // Only asset loading needs a context; internal and absolute sources accept null.
                if (ctx == null)
                {
                    throw new IllegalArgumentException("Context is null. You can only pass null context if you use 'internal' or 'absolute' source");
                }
                typeface = Typeface.createFromAsset(ctx.getApplicationContext().getResources().getAssets(), fontName);
                break;
            }
            case internal:
            {
                // Path is resolved under the data directory, so a name like "fonts/a.ttf" reads
                // from there.
                File internalStoragePath = Environment.getDataDirectory();
                typeface = Typeface.createFromFile(new File(internalStoragePath, fontName));
                break;
            }
            case absolute:
            {
                typeface = Typeface.createFromFile(new File(fontName));
                break;
            }
        }

        // Failed loads are not cached, so every later call retries creation.
        if (typeface != null)
        {
            typefaceStore.put(fontName, typeface);
        }
        else
        {
            Logger.e(LOG_TAG, "Unable to create typeface");
        }
        return typeface;
    }

    /**
     * Set customFont for provided TextView
     *
     * @param textView target TextView for whcich Typeface will be set
     * @param attrs    AttributeSet containing fw_font file name including extension, ex: "Roboto-Regular.ttf".
     */
    public void setTypeface(TextView textView, AttributeSet attrs)
    {
        // Returns early in layout preview, before the attributes are obtained.
        if (textView.isInEditMode())
        {
            //skip setting typeface if we are in edit mode
            return;
        }
        TypedArray styledAttrs = textView.getContext().obtainStyledAttributes(attrs, R.styleable.Typeface);
        String typefaceName = styledAttrs.getString(R.styleable.Typeface_fw_font);
        // Unset fw_source gives -1, and any value other than 0 to 2 leaves source null, which is
        // then treated as asset.
        int typefaceSourceInt = styledAttrs.getInt(R.styleable.Typeface_fw_source, -1);

        TypefaceHolder.Source source = null;
        switch (typefaceSourceInt)
        {
            case 0:
                source = TypefaceHolder.Source.asset;
                break;
            case 1:
                source = TypefaceHolder.Source.internal;
                break;
            case 2:
                source = TypefaceHolder.Source.absolute;
                break;
        }
        // Unset fw_fontStyle passes -1 as the style to setTypeface.
        int fontStyle = styledAttrs.getInt(R.styleable.Typeface_fw_fontStyle, -1);


        if (source == null)
        {
            source = TypefaceHolder.Source.asset;
        }
        // A null typeface from a failed load is passed through to the TextView unchanged.
        try
        {
            textView.setTypeface(getTypeface(textView.getContext(), typefaceName, source), fontStyle);
        }
        finally
        {
            styledAttrs.recycle();
        }
    }

    /**
     * Returns the live map, so callers' changes alter the cache.
     */
    public HashMap<String, Typeface> getTypefaceStore()
    {
        return typefaceStore;
    }

    /**
     * Set default font for whole application. This will be used if other font is not explicitly specified in Views
     * @param fontName name of the font in chosen source
     * @param source source where font file is located
     * @param context context of application
     */
    public void setDefaultFont(String fontName, Source source, Context context)
    {
        // Null is ignored, leaving any earlier default in place; an empty name is accepted.
        if(fontName == null)
        {
            return;
        }
        // defaultFont is set before loading, so with an empty name getTypeface looks up a default
        // that is not yet stored and returns null, which is then stored under the empty key.
        defaultFont = fontName;
        source = source == null ? Source.asset : source;
        // Stores the result even when null, so the failure is cached under the name and later
        // lookups return null without retrying.
        typefaceStore.put(defaultFont, getTypeface(context, fontName, source));
    }

    /**
     * Get default font set with {@link #setDefaultFont(String, org.calnedor.fontwidgets.TypefaceHolder.Source, android.content.Context)}
     * @return name of the font that must be loaded from given source
     */
    public String getDefaultFont()
    {
        return defaultFont;
    }
}
