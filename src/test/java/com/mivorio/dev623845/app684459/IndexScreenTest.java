package com.mivorio.dev623845.app684459;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndexScreenTest {

    @Test
    public void launcherOpensIndexWithFourThumbnails() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity index = Robolectric.buildActivity(launcher, launch).setup().get();

        RecyclerView grid = index.findViewById(R.id.recycler);
        for (int i = 0; i < 100 && !allLoaded(grid); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Photo Gallery", index.getTitle().toString());
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < 4; i++) {
            ImageView thumb = grid.getChildAt(i).findViewById(R.id.thumbnail);
            BitmapDrawable d = (BitmapDrawable) thumb.getDrawable();
            assertNotNull(d);
            System.out.println("thumb " + i + " " + d.getBitmap().getWidth() + "x" + d.getBitmap().getHeight() + " px=" + Integer.toHexString(d.getBitmap().getPixel(5, 5)) + " at " + grid.getChildAt(i).getLeft() + "," + grid.getChildAt(i).getTop() + " w=" + thumb.getWidth());
        }
    }

    private static boolean allLoaded(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) return false;
        }
        return grid.getChildCount() > 0;
    }
}
