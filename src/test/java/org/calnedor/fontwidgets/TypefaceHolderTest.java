/*
 * Exercises the TypefaceHolder singleton: loading typefaces from assets or absolute paths, caching
 * them by name, applying them to a TextView from XML attributes, and the default font. The
 * instance and its cache are shared by every test, so each test removes the keys it checks before
 * loading. That way the first lookup really loads the file, whatever ran before. The same font
 * file is reached two ways: by asset name FONT and by absolute path FONT_PATH. These are separate
 * cache keys, so one entry never satisfies a lookup for the other. The XML tests also check that
 * the requested style is applied and that the TypedArray is returned to the pool even when loading
 * fails. The last test owns the default font, which stays set once given.
 */
package org.calnedor.fontwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pedja1.fontwidget.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TypefaceHolderTest
{
    private static final String FONT = "DejaVuSansMono-Oblique.ttf";
    /**
     * Absolute path of the same file the asset tests load, built relative to the module's working
     * directory.
     */
    private static final String FONT_PATH = new File("src/test/assets", FONT).getAbsolutePath();

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final TypefaceHolder holder = TypefaceHolder.getInstance();

    @Test
    public void loadsAssetFontOnceAndCachesIt()
    {
        holder.getTypefaceStore().remove(FONT);
        Typeface first = holder.getTypeface(ctx, FONT, TypefaceHolder.Source.asset);
        assertNotNull(first);
        assertSame(first, holder.getTypefaceStore().get(FONT));
        // Same instance as the first call, so the second lookup came from the cache.
        assertSame(first, holder.getTypeface(ctx, FONT, TypefaceHolder.Source.asset));
    }

    @Test
    public void loadsFromPathTakesNullSourceAsAssetAndNeedsContextForAssets()
    {
        // The absolute source works with a null context.
        Typeface fromPath = holder.getTypeface(null, FONT_PATH, TypefaceHolder.Source.absolute);
        assertNotNull(fromPath);
        assertSame(fromPath, holder.getTypefaceStore().get(FONT_PATH));

        holder.getTypefaceStore().remove(FONT);
        // A null source is treated as asset.
        assertNotNull(holder.getTypeface(ctx, FONT, null));
        assertTrue(holder.getTypefaceStore().containsKey(FONT));

        holder.getTypefaceStore().remove(FONT);
        try
        {
            holder.getTypeface(null, FONT, TypefaceHolder.Source.asset);
            fail("a null context with an asset source must be refused");
        }
        catch (IllegalArgumentException expected)
        {
            // A refused load leaves no cache entry behind.
            assertFalse(holder.getTypefaceStore().containsKey(FONT));
        }
    }

    @Test
    public void setsBoldTypefaceOnTextViewFromXmlAttributes()
    {
        holder.getTypefaceStore().remove(FONT);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fw_font, FONT)
                .addAttribute(R.attr.fw_source, "asset")
                .addAttribute(R.attr.fw_fontStyle, "bold")
                .build();
        TextView textView = new TextView(ctx);
        holder.setTypeface(textView, attrs);
        assertTrue(holder.getTypefaceStore().containsKey(FONT));
        assertEquals(Typeface.BOLD, textView.getTypeface().getStyle());
        // Same family as the cached entry, so the bold face is derived from the cached typeface.
        assertEquals(shadowOf(holder.getTypefaceStore().get(FONT)).getFontDescription().getFamilyName(),
                shadowOf(textView.getTypeface()).getFontDescription().getFamilyName());

        // A missing asset throws; the attributes go back to the pool all the same.
        TypedArray pooled = ctx.obtainStyledAttributes(attrs, R.styleable.Typeface);
        // Recycling puts this TypedArray in the pool. If the failing call below obtains it and
        // recycles it again, the later obtain returns the same object.
        pooled.recycle();
        try
        {
            // No fw_source is given, so this is an asset lookup for a file that does not exist.
            holder.setTypeface(textView, Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.fw_font, "missing.ttf")
                    .build());
        }
        catch (RuntimeException expected)
        {
        }
        assertTrue(pooled == ctx.obtainStyledAttributes(attrs, R.styleable.Typeface));
    }

    @Test
    public void xmlSourceSelectsPathOrDefaultsToAsset()
    {
        TextView textView = new TextView(ctx);
        holder.getTypefaceStore().remove(FONT_PATH);
        holder.setTypeface(textView, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fw_font, FONT_PATH)
                .addAttribute(R.attr.fw_source, "absolute")
                .build());
        // fw_source "absolute" makes the path the cache key.
        assertSame(holder.getTypefaceStore().get(FONT_PATH), textView.getTypeface());

        holder.getTypefaceStore().remove(FONT);
        // Without fw_source the name is loaded as an asset.
        holder.setTypeface(textView, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fw_font, FONT)
                .build());
        assertSame(holder.getTypefaceStore().get(FONT), textView.getTypeface());
    }

    /** The only test that sets a default font, so the no-default case holds in any order. */
    @Test
    public void defaultFontServesEmptyNamesAndIgnoresNull()
    {
        // With no default set, an empty name yields Typeface.DEFAULT.
        assertSame(Typeface.DEFAULT, holder.getTypeface(ctx, "", TypefaceHolder.Source.asset));

        // Setting the default also loads and caches it under its name.
        holder.setDefaultFont(FONT, TypefaceHolder.Source.asset, ctx);
        assertEquals(FONT, holder.getDefaultFont());
        Typeface defaultFace = holder.getTypefaceStore().get(FONT);
        assertNotNull(defaultFace);
        assertSame(defaultFace, holder.getTypeface(ctx, "", TypefaceHolder.Source.asset));
        // A null name with a null source also falls back to the default.
        assertSame(defaultFace, holder.getTypeface(ctx, null, null));

        // A null name is ignored, so the earlier default stays.
        holder.setDefaultFont(null, TypefaceHolder.Source.asset, ctx);
        assertEquals(FONT, holder.getDefaultFont());
    }
}
