/*
 * Robolectric tests for several app pieces that sit on libraries: the ad containers of the index
 * and viewer screens, the palette image-and-cache codec, the Glide module's options, the divider
 * item decoration and the menu-icon tinter. The palette tests call PaletteBitmapDecoder and
 * PaletteResourceEncoder directly through the decode and encode helpers, so image bytes and cached
 * bytes go through the same decode entry point. The divider tests build a RecyclerView with
 * laidOut, whose divider drawable records the bounds of every draw into the shared drawn list.
 * draw clears that list and runs one draw pass, and insets, decorated and hasRightDivider read the
 * result, so laidOut must come before draw, and draw before any check on drawn.
 */
package com.mivorio.dev623845.app684459;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * The width and height differ so that a vertical divider (DW wide) and a horizontal one (DH
     * tall) can be told apart in drawn.
     */
    private static final int DW = 3, DH = 2; // divider's intrinsic width and height
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Holds the bounds given to the recording divider, in draw order; draw(RecyclerView) clears it
     * first, so it holds only the latest pass.
     */
    private final List<Rect> drawn = new ArrayList<>();

    @Test
    public void adsScreensOpenWithHiddenEmptyAdContainer() {
        // The index activity is built alone, and the viewer gets the index_position extra it
        // reads; both run the full setup before their ad containers are checked.
        Activity index = Robolectric.buildActivity(Gallery107785.class).setup().get();
        Intent open = new Intent(ctx, Gallery107785_Content.class).putExtra("index_position", 0);
        Activity viewer = Robolectric.buildActivity(Gallery107785_Content.class, open).setup().get();
        for (Activity a : new Activity[]{index, viewer}) {
            ViewGroup ads = a.findViewById(R.id.contentAdLayout);
            // No ad view has been added to the container on either screen.
            assertEquals(0, ads.getChildCount());
            assertEquals(View.GONE, ads.getVisibility()); // the layout declares it visible
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void paletteCodecBuildsPaletteFromImageAndRoundTripsIt() throws Exception {
        // bitmap makes a 10x10 image whose first 60 pixels (the top six rows) are pink and whose
        // last 40 are brown, so the expected swatch populations are 60 and 40.
        int pink = Color.rgb(255, 77, 77), brown = Color.rgb(40, 30, 30);
        byte[] png = pngOf(bitmap(60, pink, 40, brown));
        // The PNG arrives through a stream that reports no mark support, so the decode must
        // succeed on input that cannot be marked and reset.
        Palette fromImage = decode(new FilterInputStream(new ByteArrayInputStream(png)) {
            @Override public boolean markSupported() { return false; }
        });
        Palette.Swatch red = new Palette.Swatch(pink, 60), dark = new Palette.Swatch(brown, 40);
        // strong saturation, lightness 0.65 -> BETA; soft saturation, lightness 0.14 -> THETA.
        // Target has identity equality, so map equality also checks the keys are the constants.
        Map<Target, Palette.Swatch> expected = new LinkedHashMap<>();
        expected.put(PaletteTargets.BETA, red);
        expected.put(PaletteTargets.THETA, dark);
        // PNG is lossless, so the swatches equal ones built from the source rgb values and pixel
        // counts.
        assertEquals(Arrays.asList(red, dark), fromImage.getSwatches());
        assertEquals(expected, fromImage.getChosenSwatches());

        byte[] cached = encode(fromImage);
        // The cached form starts with a 0 marker byte, followed by a Java-serialized object as the
        // corrupt-stream test builds it; a PNG's first byte is 0x89.
        assertEquals(0, cached[0]);
        // The same decode helper reads the cached bytes back, and both the swatch list and the
        // target-to-swatch map must survive.
        Palette fromCache = decode(new ByteArrayInputStream(cached));
        assertEquals(fromImage.getSwatches(), fromCache.getSwatches());
        assertEquals(expected, fromCache.getChosenSwatches());
    }

    @Test
    public void glideConfigurationPrefersArgb8888() throws Exception {
        List<GlideModule> modules = new ManifestParser(ctx).parse(); // how Glide finds the app's module
        // The manifest must declare exactly one module, and it must be the app's
        // GlideConfiguration.
        assertEquals(1, modules.size());
        assertTrue(modules.get(0) instanceof GlideConfiguration);
        GlideBuilder builder = new GlideBuilder(ctx);
        // applyOptions is where the module sets the decode format on the builder.
        modules.get(0).applyOptions(ctx, builder);
        Field format = GlideBuilder.class.getDeclaredField("decodeFormat"); // Glide 3.7 has no getter
        format.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, format.get(builder));
    }

    @Test
    public void dividerOffsetsAndDrawsOnVerticalGrid() throws Exception {
        // 300x200, 3 spans of 100, items 50x20: row i/3 at y = (i/3)*22, lane i%3 at x = (i%3)*100
        RecyclerView rv = laidOut(new GridLayoutManager(ctx, 3), 5);
        for (int i = 0; i < 5; i++) {
            // In a vertical grid every item gets a right inset of DW and a bottom inset of DH,
            // including item 2 in the last span and items 3 and 4 in the last row; only the
            // drawing differs.
            assertEquals(new Rect(0, 0, DW, DH), insets(rv, i));
        }
        draw(rv);
        // For each item in child order, the decoration draws a bottom divider across the decorated
        // width, then a top divider in the first row only, then a right divider unless the item is
        // in the last span. Item 3 sits at y 22 with decorated bounds (0,22,53,44), so its
        // dividers are (0,42,53,44) and (50,22,53,44). The top dividers such as (0,0,53,2) overlap
        // the item, since there is no top inset.
        assertEquals(Arrays.asList(
                new Rect(0, 20, 53, 22), new Rect(0, 0, 53, 2), new Rect(50, 0, 53, 22),
                new Rect(100, 20, 153, 22), new Rect(100, 0, 153, 2), new Rect(150, 0, 153, 22),
                new Rect(200, 20, 253, 22), new Rect(200, 0, 253, 2), // last span: no right divider
                new Rect(0, 42, 53, 44), new Rect(50, 22, 53, 44),
                new Rect(100, 42, 153, 44), new Rect(150, 22, 153, 44)), drawn);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // legacy graphics (the default here) ignore tints
    public void menuItemTinterTintsACopyAndLeavesOriginalUntinted() {
        // An opaque white bitmap, so a tint shows as a plain colour change at the sampled pixel.
        Bitmap white = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        Drawable original = new BitmapDrawable(ctx.getResources(), white);
        MenuItem item = new PopupMenu(ctx, new View(ctx)).getMenu().add("Share").setIcon(original);
        MenuItemTinter.tintMenuIcon(item, Color.GREEN);
        // The tinter puts a different Drawable object on the item.
        assertNotSame(original, item.getIcon());
        assertEquals(Color.GREEN, pixel(item.getIcon()));
        assertEquals(Color.WHITE, pixel(original));
        assertEquals(Color.WHITE, pixel(original.getConstantState().newDrawable())); // shared state untinted
    }

    // error paths and rules

    @Test
    public void corruptPaletteStreamIsIOException() throws Exception {
        // A valid cached form from a 10x10 all-red image (the second colour gets zero pixels),
        // corrupted below in three ways.
        byte[] good = encode(decode(new ByteArrayInputStream(pngOf(bitmap(100, Color.RED, 0, 0)))));
        byte[] tamperedKey = good.clone();
        // ISO-8859-1 maps each byte to one char, so the index found in the string is the byte's
        // offset in the array.
        tamperedKey[new String(good, "ISO-8859-1").indexOf("true_")] = 'T'; // key of no target
        ByteArrayOutputStream otherObject = new ByteArrayOutputStream();
        otherObject.write(0); // marker, then an object that is not a PaletteHolder
        new ObjectOutputStream(otherObject).writeObject("x");
        // The three inputs are the valid form cut short by four bytes, the form with a changed
        // target key, and a marker followed by a serialized String. Each must fail with an
        // IOException, not with another exception or by returning a palette.
        for (byte[] corrupt : new byte[][]{Arrays.copyOf(good, good.length - 4), tamperedKey,
                otherObject.toByteArray()}) {
            try {
                decode(new ByteArrayInputStream(corrupt));
                fail("decoded a corrupt palette stream");
            } catch (IOException expected) {
            }
        }
    }

    @Test
    public void paletteWithNoMatchingSwatchIsGeneratedAgainWithTargetsCleared() throws Exception {
        // lightness 0 and 1 lie outside every target's 0.05..0.95 and the default filter's range
        Palette p = decode(new ByteArrayInputStream(pngOf(bitmap(70, Color.BLACK, 30, Color.WHITE))));
        // The swatches are still found, 70 black and 30 white, even though none of them qualifies
        // for a target.
        assertEquals(Arrays.asList(new Palette.Swatch(Color.BLACK, 70), new Palette.Swatch(Color.WHITE, 30)), p.getSwatches());
        assertTrue(p.getChosenSwatches().isEmpty());
    }

    @Test
    public void horizontalLastRowGetsNoEndOffsetNorDivider() throws Exception {
        // 2 spans, 5 items: columns {0,1} {2,3} {4}; 4 items: {0,1} {2,3}
        checkLastRow(laidOut(new GridLayoutManager(ctx, 2, LinearLayoutManager.HORIZONTAL, false), 5), 4, false);
        // A staggered grid with 2 lanes and 4 items fills the columns {0,1} and {2,3}, so items 2
        // and 3 form the last column.
        checkLastRow(laidOut(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL), 4), 2, false);
        // In the reversed list each item is its own column, so only item 2 is in the last one;
        // with reverse layout the end offset falls on the left.
        checkLastRow(laidOut(new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, true), 3), 2, true);
    }

    @Test
    public void lastSpanGetsNoRightDivider() throws Exception {
        // A vertical list has a single span, so every item is in the last span and none of them
        // gets a right divider.
        RecyclerView list = laidOut(new LinearLayoutManager(ctx), 2);
        draw(list);
        assertFalse(hasRightDivider(list, 0) || hasRightDivider(list, 1));

        StaggeredGridLayoutManager sglm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        sglm.setReverseLayout(true);
        RecyclerView staggered = laidOut(sglm, 4, 2); // item 2 is full span: lanes 0,1 | full | 0
        draw(staggered);
        // Items 0 and 3 in lane 0 get a right divider; item 1 in lane 1 (the last span) and the
        // full-span item 2 do not.
        boolean[] right = {true, false, false, true};
        for (int i = 0; i < 4; i++) {
            assertEquals("item " + i, right[i], hasRightDivider(staggered, i));
        }
    }

    @Test
    public void otherLayoutManagersAreUnsupported() throws Exception {
        RecyclerView rv = laidOut(new LinearLayoutManager(ctx), 2);
        rv.setLayoutManager(new RecyclerView.LayoutManager() { }); // public, subclassable here
        try {
            // onDraw must reject the unknown manager with UnsupportedOperationException instead of
            // drawing.
            draw(rv);
            fail("onDraw accepted a custom layout manager");
        } catch (UnsupportedOperationException expected) {
        }
        try {
            layout(rv); // getItemOffsets runs during layout
            fail("getItemOffsets accepted a custom layout manager");
        } catch (UnsupportedOperationException expected) {
        }
    }

    private static Bitmap bitmap(int n1, int color1, int n2, int color2) {
        int[] px = new int[n1 + n2];
        Arrays.fill(px, 0, n1, color1);
        Arrays.fill(px, n1, n1 + n2, color2);
        // The width is fixed at 10, so n1 + n2 should be a multiple of 10 and at least 10: extra
        // pixels are dropped, and a total below 10 gives a height of 0, which createBitmap
        // rejects.
        Bitmap bmp = Bitmap.createBitmap(10, px.length / 10, Bitmap.Config.ARGB_8888);
        bmp.setPixels(px, 0, 10, 0, 0, 10, px.length / 10);
        return bmp;
    }

    private static byte[] pngOf(Bitmap bmp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG ignores the quality value and is lossless, so the decoded pixels match px exactly.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Plays Glide's part: the palette decoder with a BitmapFactory-backed bitmap decoder. */
    private static Palette decode(InputStream in) throws IOException {
        ResourceDecoder<InputStream, Bitmap> bitmaps = new ResourceDecoder<InputStream, Bitmap>() {
            @Override public Resource<Bitmap> decode(InputStream s, int w, int h) {
                // BitmapFactory decodes the full image and ignores the requested w and h.
                return new SimpleResource<>(BitmapFactory.decodeStream(s));
            }
            @Override public String getId() { return "BitmapFactory"; }
        };
        // The palette decoder gets the serialized-palette decoder for cached bytes and the bitmap
        // decoder for images; 10, 10 is the requested size, and the resource's value is cast to
        // Palette.
        return (Palette) new PaletteBitmapDecoder(new SerializedPaletteDecoder(), bitmaps).decode(in, 10, 10).get();
    }

    private static byte[] encode(Palette palette) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // encode must report success; its bytes are what decode later reads as the cached form.
        assertTrue(new PaletteResourceEncoder(new SerializedPaletteEncoder()).encode(new SimpleResource<>(palette), out));
        return out.toByteArray();
    }

    private static int pixel(Drawable d) {
        Bitmap out = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 4, 4);
        d.draw(new Canvas(out));
        // Draws d at full size into a fresh 4x4 bitmap and samples an inner pixel, away from the
        // edges.
        return out.getPixel(1, 1);
    }

    private RecyclerView laidOut(RecyclerView.LayoutManager lm, int count, int... fullSpan) throws Exception {
        DividerItemDecoration deco = new DividerItemDecoration(ctx);
        // listDivider comes from the app theme, which can't supply a recording drawable: set the field.
        Field divider = DividerItemDecoration.class.getDeclaredField("divider");
        divider.setAccessible(true);
        // The recording divider reports DW x DH as its intrinsic size and, instead of painting,
        // stores its bounds in drawn. getBounds returns the drawable's own Rect, which the next
        // setBounds changes, so a copy is stored.
        divider.set(deco, new ColorDrawable(Color.RED) {
            @Override public int getIntrinsicWidth() { return DW; }
            @Override public int getIntrinsicHeight() { return DH; }
            @Override public void draw(Canvas c) { drawn.add(new Rect(getBounds())); }
        });
        RecyclerView rv = new RecyclerView(ctx);
        rv.addItemDecoration(deco);
        rv.setLayoutManager(lm);
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View v = new View(ctx);
                // Every item is 50x20, which fixes the item positions that the expected rectangles
                // are computed from.
                v.setLayoutParams(new RecyclerView.LayoutParams(50, 20));
                return new RecyclerView.ViewHolder(v) { };
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            @Override public int getItemCount() { return count; }
        });
        for (int k : fullSpan) {
            ((StaggeredGridLayoutManager.LayoutParams) rv.getChildAt(k).getLayoutParams()).setFullSpan(true);
        }
        layout(rv);
        return rv;
    }

    private static void layout(RecyclerView rv) {
        int exactly = View.MeasureSpec.EXACTLY;
        // Exact 300x200 specs give the fixed viewport the expected rectangles rely on, for example
        // three spans of 100 px.
        rv.measure(View.MeasureSpec.makeMeasureSpec(300, exactly), View.MeasureSpec.makeMeasureSpec(200, exactly));
        rv.layout(0, 0, 300, 200);
    }

    private void draw(RecyclerView rv) {
        // drawn is cleared first, so only rectangles from this pass are compared.
        drawn.clear();
        rv.draw(new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));
    }

    private static Rect decorated(RecyclerView rv, int i) {
        Rect r = new Rect();
        // The result is the child's bounds grown by the decoration's insets and by the margins,
        // which are zero here.
        rv.getDecoratedBoundsWithMargins(rv.getChildAt(i), r);
        return r;
    }

    private static Rect insets(RecyclerView rv, int i) {
        View v = rv.getChildAt(i);
        Rect r = decorated(rv, i);
        // Gives, per side, how far the decorated bounds reach past the view; a vertical-grid item
        // gives (0, 0, DW, DH).
        return new Rect(v.getLeft() - r.left, v.getTop() - r.top, r.right - v.getRight(), r.bottom - v.getBottom());
    }

    private boolean hasRightDivider(RecyclerView rv, int i) {
        Rect r = decorated(rv, i);
        // A right divider is DW wide at the decorated right edge and spans the decorated height.
        return drawn.contains(new Rect(r.right - DW, r.top, r.right, r.bottom));
    }

    /** Items from firstOfLastRow on get no end offset and no vertical divider; the others get both. */
    private void checkLastRow(RecyclerView rv, int firstOfLastRow, boolean reversed) {
        draw(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Items in the last row get no end offset, and the others get DW.
            int end = i >= firstOfLastRow ? 0 : DW;
            assertEquals("item " + i, reversed ? new Rect(end, 0, 0, DH) : new Rect(0, 0, end, DH), insets(rv, i));
            Rect r = decorated(rv, i);
            int x = reversed ? r.left + DW : r.right; // the vertical divider's right edge
            // A vertical divider must be drawn exactly when the item has an end offset.
            assertEquals("item " + i, end != 0, drawn.contains(new Rect(x - DW, r.top, x, r.bottom)));
        }
    }
}
