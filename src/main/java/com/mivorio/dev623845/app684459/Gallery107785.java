/*
 * Shows the images listed in string-array resources as a grid of asset thumbnails. A tap opens a
 * content activity at that position, and a long press offers "set as wallpaper" or "share". To set
 * a wallpaper, the code gets storage permission, copies the asset into a Pictures subfolder under
 * a free name, and asks for a media scan. It then finds or inserts the MediaStore row and offers
 * an ACTION_ATTACH_DATA chooser, or writes the asset stream to WallpaperManager directly.
 * pendingPosition carries the chosen item across the permission request. wallpaperPending links a
 * direct set to the WALLPAPER_CHANGED receiver, which shows the success toast.
 */
package com.mivorio.dev623845.app684459;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery107785 extends MivorioActivity implements ItemClickListener {

    /**
     * Evaluated once when the class loads. It decides whether ThumbnailHolder registers a context
     * menu, whether the wallpaper entry appears, and whether setWallpaper does anything.
     */
    private static boolean wallpaperEnabled = !DeviceUtils.isWallpaperUnsupported();
    /**
     * Static so the static nested ThumbnailHolder can read it when deciding on the share menu
     * entry.
     */
    private static boolean shareEnabled = true;

    /**
     * Read only by isAdsEnabled.
     */
    private static MivorioActivity.AppSettings settings = new MivorioActivity.AppSettings();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    GridAdapter adapter;

    /**
     * -1 means not loaded yet; onCreate fills it from AppConfig only while it still holds -1.
     */
    int configValue = -1;
    /**
     * 1 builds a GridLayoutManager with spacing decoration in onCreate; 0 or any other value
     * builds a plain vertical list.
     */
    private int layoutType = 1;

    // wallpaper request kept while the storage permission is asked for
    int pendingAction;
    /**
     * Adapter position of the item picked for "set as wallpaper", read back by
     * onRequestPermissionsResult once the permission is granted.
     */
    private int pendingPosition;

    private int lastLayoutValue = -1;

    /**
     * Square thumbnail edge in pixels, computed in onCreate and passed to GridAdapter.
     */
    private int columnWidth = 0;
    private int spanCount = 0;

    /**
     * Set to true just before a direct WallpaperManager.setStream and cleared on failure or by
     * WallpaperReceiver, so the success toast appears only for sets made here.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private Uri exportToPictures(int position, boolean wallpaper) {
        String assetLoc = getAssetPath(position);
        Uri exportUri = null;
        File picFile = null;

        if ((assetLoc != "") && ((exportUri = Uri.parse(assetLoc)) != null)) {
            String assetFilename = exportUri.getLastPathSegment();
            // The extension keeps its leading dot, so "sunset.png" gives ".png".
            String extension = assetFilename.substring(assetFilename.lastIndexOf("."));

            String filename = "image";

            if (wallpaper) {
                filename = "wallpaper";
                if ((assetFilename != null) && (!"".equals(assetFilename))) {
                    extension = assetFilename.substring(assetFilename.lastIndexOf("."));
                } else {
                    extension = ".jpg";
                }
            }
            else {
                if ((assetFilename != null) && (!"".equals(assetFilename))) {
                    filename = assetFilename;
                } else {
                    filename = "image";
                    extension = ".jpg";
                }
            }

            File export_dir;
            // getExternalStoragePublicDirectory exists only from API 8; older builds assemble the
            // same Pictures subfolder path from the storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                export_dir = new File(
                        Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES), File.separator + "Thunderstorm Wallpaper");
            } else {
                export_dir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Thunderstorm Wallpaper");
            }

            // create directories if necessary
            if (!export_dir.exists()) {
                export_dir.mkdirs();
            }

            String absPath = export_dir.getAbsolutePath();

            if (absPath != null)
            {
                absPath = uniqueFileUri(absPath, filename, extension);
            }

            if (absPath != null) {
                // Parsed back into a Uri so getPath yields the plain filesystem path for the File.
                exportUri = Uri.parse(absPath);
                if (exportUri != null) {
                    picFile = new File(exportUri.getPath());
                }
            } else {
                exportUri = null;
            }

            if (picFile != null) {
                try {
                    // AssetManager.openFd only works for assets stored uncompressed in the APK;
                    // otherwise it throws an IOException, which makes this method return null.
                    copyAsset(getResources().getAssets().openFd(assetLoc), picFile);

                    // Asks the media scanner to index the new file; setWallpaper later looks that
                    // row up by path.
                    Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", exportUri);

                    sendBroadcast(mediaScanIntent);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        return exportUri;
    }

    private static String uniqueFileUri(String dir, String filename, String extension)
    {
        String uri = "";
        String actualName = filename + extension;
        File newFile = new File(dir, actualName);
        int dup = 0;
        while (newFile.exists())
        {
            dup++;
            actualName = filename + dup + extension;
            newFile = new File(dir, actualName);
        }

        uri = "file://" + dir + File.separator + actualName;

        return uri;
    }

    /**
     * Copies in 8 KB chunks until read returns -1. Both streams are closed in finally, and every
     * IOException is logged and rethrown, so the caller sees each failure.
     */
    private static void copyAsset(AssetFileDescriptor file, File destination) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];

            in = new BufferedInputStream(file.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));

            int read = 0;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }

    }

    /**
     * Maps a list position to an asset path using Gallery107785_photo_files, while the grid's
     * positions come from Gallery107785_photo_index_files. Both arrays must therefore list the
     * images in the same order and length. An empty entry yields "", and callers treat that as "no
     * image".
     */
    private String getAssetPath(int position) {
        Resources res = getResources();

        String[] imageFiles = res.getStringArray(R.array.Gallery107785_photo_files);

        String loc = "";
        if (!"".equals(imageFiles[position])) {
            loc = "Gallery107785/gallery_684459_623845_107785/" + imageFiles[position];
        }

        return loc;
    }

    /**
     * Takes one of two routes. Below Gingerbread, unless WallpaperHelper forces the chooser, it
     * streams the asset straight into WallpaperManager. Otherwise it exports the file, gets a
     * MediaStore content Uri, and lets the user pick a handler, falling back to the direct stream
     * when none exists.
     */
    private void setWallpaper(int position) {
        if (!wallpaperEnabled) return;

        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.isChooserForced()) {
            String loc = getAssetPath(position);
            if (loc != "") {
                try {
                    // Set before setStream so the WALLPAPER_CHANGED broadcast that follows is
                    // recognised as ours.
                    wallpaperPending = true;

                    // set the wallpaper straight from the asset stream
                    try (InputStream assetStream = getResources().getAssets().open(loc)) {
                        WallpaperManager.getInstance(this).setStream(assetStream);
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return;
        }

        if (!wallpaperEnabled) return;

        String loc = getAssetPath(position);
        if (loc != "") {
            // wallpaperEnabled is true at this point, so the export is named "wallpaper" plus the
            // asset extension.
            Uri export = exportToPictures(position, wallpaperEnabled);

            // export is null when the copy failed; loc is not "" here.
            if (export == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            File pictureFile = new File(export.getPath());

            String filePath = pictureFile.getAbsolutePath();
            ContentResolver resolver = getContentResolver();
            // Looks up the row by its DATA path. The scan broadcast was only just sent, so the row
            // may not exist yet, which is why the insertPicture branch below is needed.
            Cursor cursor = resolver.query(Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.MediaColumns._ID },
                    MediaStore.MediaColumns.DATA + "=? ",
                    new String[] {filePath}, null);
            Uri uri = null;

            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                // Builds the item Uri from the row id; for example, id 42 gives
                // EXTERNAL_CONTENT_URI with "/42" appended.
                uri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (pictureFile.exists()) {
                uri = WallpaperHelper.insertPicture(resolver, pictureFile);
            }
            if (cursor != null) {
                cursor.close();
            }

            // When no Uri could be found or inserted, the method ends here with no chooser and no
            // toast.
            if (uri != null) {
                // ACTION_ATTACH_DATA asks which app should use the image, for example a wallpaper
                // picker. The grant flags let that app open the content Uri.
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the chooser start as its own task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(chooser);
                    return;
                } catch (ActivityNotFoundException e) {
                    // With no matching activity, WallpaperHelper's fallback is used if it has one.
                    // Otherwise control falls through to setting the wallpaper directly.
                    if (WallpaperHelper.hasFallback()) {
                        WallpaperHelper.runFallback(this);
                        return;
                    }
                }

                // no activity can take the image, so set it directly
                try {
                    if (loc != "") {
                        try {
                            wallpaperPending = true;

                            try (InputStream assetStream = getResources().getAssets().open(loc)) {
                                WallpaperManager.getInstance(this).setStream(assetStream);
                            }
                            return;
                        } catch (IOException e) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                } catch (NullPointerException e) {
                    return;
                }
            }
        }
    }

    /**
     * Lists one square thumbnail for each entry in Gallery107785_photo_index_files, loading each
     * asset through the shared ImageLoader.
     */
    public static final class GridAdapter extends RecyclerView.Adapter {


        private final LayoutInflater inflater;
        private int thumbnailSize;
        private ItemClickListener itemClickListener;
        private ImageLoader imageLoader = null;
        Resources resources;
        int photoFilesRes = R.array.Gallery107785_photo_index_files;
        String[] photoFiles;

        public GridAdapter(Context context, int thumbnailSize, ItemClickListener clickListener)
        {

            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesRes);
            this.thumbnailSize = thumbnailSize;
            itemClickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            // One grid cell for each array entry, empty entries included.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                String assetPath = "Gallery107785/gallery_684459_623845_107785/" + photoFiles[position];
                ImageViewTagCallback callback = new ImageViewTagCallback(thumbnailHolder.thumbnail, assetPath);
                thumbnailHolder.thumbnail.setTag(assetPath);
                BitmapDrawable thumbnail = imageLoader.loadDrawable(assetPath, callback);
                if (thumbnail != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(thumbnail);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            // Each cell inflates index_grid_entry without attaching it, as RecyclerView requires.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new ThumbnailHolder(view, thumbnailSize, itemClickListener);
        }

        /**
         * Passes taps and long presses on a cell back to the activity, identifying the cell by its
         * current adapter position.
         */
        public final static class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public ThumbnailHolder(View view, int thumbnailSize, ItemClickListener itemClickListener) {
                super(view);

                clickListener = itemClickListener;

                itemView.setOnClickListener(this);

                // The context menu is registered only when at least one of its entries can appear.
                if ( wallpaperEnabled || shareEnabled ) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Makes the thumbnail a square of the column width computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the list
                        // is changing; that value is passed on unchanged.
                        clickListener.onItemClick(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // Group 1 means wallpaper and group 3 means share. The item id carries the
                    // adapter position, which onContextItemSelected reads back; a -1 id goes to
                    // super there.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    public final String[] getClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getTitleText() {
        return "Photo Index";
    }

    @Override
    public final void onItemClick(int position)
    {
        try {
            Class<?> contentActivity =
                    Class.forName("com.mivorio.dev623845.app684459.Gallery107785_Content");
            Intent i = new Intent(this, contentActivity);
            // CLEAR_TOP reuses an existing content activity in the back stack and closes whatever
            // sits above it. "index_position" tells it which image to show.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", position);
            ActivityLauncher.start(this, i);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery107785_activity_title);
    }

    @Override
    protected final boolean showAds() {
        return false;
    }

    @Override
    protected final boolean isAdsEnabled() {
        // Reads the ads switch from the shared settings under the key "none".
        return settings.isEnabled(this, "none");
    }

    @Override
    protected final void setupLayout() {
        // This layout must contain R.id.recycler and R.id.contentAdLayout, which onCreate and
        // loadAds look up.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdHelper.setupAds(this, contentAdLayout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();

        if (position == -1) return super.onContextItemSelected(item);

        switch(item.getGroupId()) {
            case 1: // Set as wallpaper
            {   if (wallpaperEnabled) {
                // 2 is the request code used both here and in the direct request below;
                // onRequestPermissionsResult matches on it to resume the wallpaper set.
                this.pendingAction = 2;
                this.pendingPosition = position;

                if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                        != PackageManager.PERMISSION_GRANTED) {
                    // After an earlier refusal, a rationale dialog is shown first. Only OK
                    // requests the permission; Cancel leaves the request unsent.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
                    {
                        String msg = getString(R.string.file_save_permission_request);
                        final DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int button)
                            {
                                switch (button)
                                {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery107785.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, pendingAction);
                                        break;
                                    default:
                                }
                            }
                        };

                        new AlertDialog.Builder(this).setMessage(msg)
                                .setPositiveButton(android.R.string.ok, confirmListener)
                                .setNegativeButton(android.R.string.cancel, confirmListener).create().show();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                    }
                } else {
                    // Permission is already held, so the wallpaper is set at once with the saved
                    // position.
                    setWallpaper(this.pendingPosition);
                }
            }
            }
            break;
            case 2:
            break;

            case 3: // Share
            {
                if (shareEnabled) {
                    Intent shareIntent = null;

                    if (shareEnabled) {
                        // The stream points into the app's asset content provider with the asset
                        // path appended. The MIME type is always image/jpeg, whatever the file's
                        // extension.
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");

                        String loc = getAssetPath(position);
                        if (loc != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.mivorio.dev623845.app684459.provider.FileAssetProvider/" + loc));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            // An empty asset path leaves nothing to share, so no chooser is
                            // started.
                            shareIntent = null;
                        }
                    }

                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
            }
            break;

            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The wallpaper receiver is registered before anything else, so a change triggered early
        // is still caught.
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (configValue == -1) {
            configValue = AppConfig.getConfigValue(this);
        }

        setupToolbar();

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null)
        {   Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

            // The column is first a third of the shorter screen side, then the span count is
            // rounded up and the width shrinks to fill the row. Example: a 1080x1000 screen gives
            // min(360,333)=333. 1080/333=3.24 rounds up to 4 columns, so the width becomes
            // 1080/4=270.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = (int)((double)display.getWidth() / columnWidth);

            if (spanCount < (double)display.getWidth() / columnWidth)
                spanCount++;

            columnWidth = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager;

            switch (layoutType) {
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            this.layoutManager = layoutManager;
            recyclerView.setLayoutManager(this.layoutManager);

            adapter = new GridAdapter(this, columnWidth, this);

            if (layoutType == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdHelper.setupAds(this, contentAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering pairs with the registration in onCreate; without it the activity would
        // leak the receiver.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode)
        {
            // Only request code 2 is handled here. A denial, or an empty result from a cancelled
            // request, leaves the wallpaper unset without a message.
            case 2:
            {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                {
                    setWallpaper(this.pendingPosition);
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Any wallpaper change reaches this receiver, but the toast appears only after a
            // direct set made by this activity. The chooser route never sets the flag.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
