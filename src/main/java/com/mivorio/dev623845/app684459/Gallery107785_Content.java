/*
 * Shows a swipeable pager of photos bundled in the app's assets, with captions that can be
 * toggled, a share action and a set-as-wallpaper action. The photo list comes from a string-array
 * resource. getPhotoPath and the adapter's getItem both put the same asset folder in front of each
 * entry. captionsShown survives recreation through the saved-state bundle and reaches pages
 * through applyFragmentState, which runs on page scroll, on page selection and on the menu toggle.
 * Sharing copies the asset into internal storage and sends a file-provider URI. Setting a
 * wallpaper first checks write-storage permission, then exports the asset to the public Pictures
 * folder, finds or inserts its MediaStore row and offers a "set as" chooser, falling back to
 * WallpaperManager.
 */
package com.mivorio.dev623845.app684459;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery107785_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Shared by every instance of this activity; it is only read through isEnabled in
	 * isAdsEnabled.
	 */
	private static MivorioActivity.AppSettings settingsHelper = new MivorioActivity.AppSettings();
	/**
	 * Found in onCreate from the layout; every menu, context-menu and permission callback reads
	 * its current item as the photo to act on.
	 */
	PhotoViewPager pager;
	PhotoPagerAdapter adapter;
	int currentPosition = -1;
	/**
	 * Gates the jump to the launching intent's start index in onCreate.
	 */
	private boolean restorePosition = true;
	
	/**
	 * Fixed when the activity is built from device support; it hides the menu and context entries
	 * and makes setAsWallpaper return at once.
	 */
	private boolean wallpaperEnabled = !DeviceUtils.isWallpaperUnsupported();
	/**
	 * Controls whether the share action is added to the options and context menus and whether the
	 * share intents are built at all.
	 */
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;

	// Shows a confirmation once the system reports that the wallpaper has changed
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
	/**
	 * Set true just before WallpaperManager.setStream and cleared on IOException or after the
	 * receiver reacts. The confirmation toast therefore appears only for wallpaper changes this
	 * activity started directly.
	 */
	private boolean wallpaperPending = false;
	
	/**
	 * Overwritten in onCreate from the saved bundle or from captionsEnabled.
	 */
	private boolean captionsShown = captionsEnabled;

	private ImageLoader imageLoader = null;
	/**
	 * Set to 2 before the rationale dialog can use it; onRequestPermissionsResult matches the
	 * literal 2, so both values must stay equal.
	 */
	private int storagePermissionRequestCode;

    private final class WallpaperChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent data) {
            // The receiver fires for any wallpaper change on the device, so the flag filters out
            // changes made elsewhere.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupToolbar();

		if (savedInstanceState != null) {
			// Defaults to true when the bundle lacks the key.
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsShown = captionsEnabled;
		}

		imageLoader = ImageLoader.getInstance(this);

		IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy. The two calls must stay paired, since
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		registerReceiver(wallpaperReceiver, wallpaperIntentFilter);
		adapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = findViewById(R.id.pager);
		final float density = getResources().getDisplayMetrics().density;
		// Converts a 16 dp gap between pages to pixels; at density 2.0 that is 32 px.
		pager.setPageMargin((int) (16 * density));
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);

		// Start at the position passed in the launching intent
		if (restorePosition) {
			Bundle b = getIntent().getExtras();
			int position = -1;
			if (b != null) {
				// -1 is the sentinel for "no start index", so the pager stays on page 0.
				position = b.getInt("index_position", -1);
			}

			if (position != -1) {
				// false skips the scroll animation, so the activity opens directly on the chosen
				// photo.
				pager.setCurrentItem(position, false);
			}
		}

		AdHelper.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
		
	}

    @Override
	protected void onResume() {
		super.onResume();
	}

    @Override
	protected void onPause() {
		super.onPause();
	}

    @Override
	protected void onStart() {
		super.onStart();
	}

    @Override
	protected void onStop() {
		super.onStop();
	}

    @Override
	public void onBackPressed() {
		super.onBackPressed();
	}

    @Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

    @Override
	protected final boolean isDetailActivity() {
		return true;
	}

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}

			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled) {
			// Added in code with order 0 and always shown in the action bar with a share icon.
			MenuItem item = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (item != null) {
					item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					item.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.captions:
			// Flips the shared state. The visible page animates the change and all other pages the
			// adapter still holds switch without animation.
			captionsShown = !captionsShown;
			int i = 0;
			int activePosition = pager.getCurrentItem();
			applyFragmentState(activePosition, captionsShown, true);

			// Update only the fragments the adapter still holds, without creating new ones
			for (i = 0; i < adapter.getCount(); i++) {
				Fragment cached = null;
				// A key may be missing, or its reference cleared by destroyItem or by the garbage
				// collector; both give null and that page is skipped.
				WeakReference<Fragment> ref = adapter.fragmentRefs.get(i);
				if (ref != null) {
					cached = ref.get();
				}
				PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
				if (i != activePosition && fragment != null) {
					fragment.showCaptions(captionsShown, false);
				}
			}

			return true;
		case R.id.set_as_wallpaper:
			checkPermissionAndSetWallpaper();
			return true;
		case R.id.share:
			// createShareChooser returns null when the copy fails; nothing is started then.
			Intent shareChooser = createShareChooser(pager.getCurrentItem());
			if (shareChooser != null) {
				startActivity(shareChooser);
			}
			return true;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

    @Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled) {
			// The group ids 1 and 3, not the item ids (both 0), tell the entries apart in
			// onContextItemSelected.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

    @Override
	public boolean onContextItemSelected(MenuItem item) {
		// Local that shadows the field of the same name; the pager is the source of the position.
		int currentPosition = pager.getCurrentItem();
		if (currentPosition == -1) {
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId()) {
		case 1:
			if (wallpaperEnabled) {
				checkPermissionAndSetWallpaper();
			}

			return true;
		// onCreateContextMenu adds no group 2 entry; such an item is consumed without action.
		case 2:
			return true;
		case 3:
			if (shareEnabled) {
				final Intent mShareIntent = createShareChooser(currentPosition);
				if (mShareIntent != null) {
					startActivity(mShareIntent);
				}
			}

			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	/**
	 * Returns an ACTION_SEND intent for a private copy of the photo, or null when sharing is off,
	 * the path is empty, or the copy or the URI lookup throws. Each call writes a new file in
	 * getFilesDir.
	 */
	private Intent createShareIntent(int currentPosition) {

		if (shareEnabled) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");

			// Copy the image into app storage so it can be shared through the file provider
			String sourceFileName = getPhotoPath(currentPosition);
			// This compares references, not contents. It works only for the literal "" that
			// getPhotoPath returns for a bad position or an empty entry.
			if (sourceFileName != "") {
				// Find the file extension
				int index = sourceFileName.lastIndexOf(".");
				// Keeps the dot, so "folder/a.jpg" gives ".jpg".
				String extension = sourceFileName.substring(index);

				// Create a temporary name
				String destFileName = System.currentTimeMillis() + extension;
				File destinationFile = new File(getFilesDir(), destFileName);
				try (InputStream in = getAssets().open(sourceFileName);
						FileOutputStream out = new FileOutputStream(destinationFile)) {
					byte[] buffer = new byte[1024];

					int count;
					// read returns -1 at the end of the stream, which stops the loop.
					while ((count = in.read(buffer, 0, 1024)) > 0) {
						out.write(buffer, 0, count);
					}

					// The URI uses the authority "<package>.provider". The read-grant flag lets
					// the receiving app open it without storage permission.
					Uri sourceUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", destinationFile);
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, sourceUri);

					return shareIntent;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	private Intent createShareChooser(int currentPosition) {
		if (shareEnabled) {
			Intent shareChooser = createShareIntent(currentPosition);
			if (shareChooser != null) {
				// Wraps the send intent so the user picks the target app under the share_using
				// title.
				Intent chooser = Intent.createChooser(shareChooser, getString(R.string.share_using));
				return chooser;
			}
		}

		return null;
	}

	/**
	 * Sets the photo at the given position as wallpaper. Old devices use WallpaperManager
	 * directly. Newer ones export the file, resolve a MediaStore URI and launch an
	 * ACTION_ATTACH_DATA chooser.
	 */
	private void setAsWallpaper(int currentPosition) {
		if (!wallpaperEnabled) {
			return;
		}

		// Old devices without the "set as" chooser get the wallpaper set directly
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserForced()) {
			String path = getPhotoPath(currentPosition);
			if (path != "") {
				try {
					// Set before setStream so the broadcast that follows already finds the flag
					// true.
					wallpaperPending = true;
					try (InputStream imageStream = getResources().getAssets().open(path)) {
						WallpaperManager.getInstance(this).setStream(imageStream);
					}
				} catch (IOException e) {
					// Failed to set wallpaper
					wallpaperPending = false;
					String message = getString(R.string.failed_to_set_wallpaper);
					Toast.makeText(this, message, Toast.LENGTH_LONG).show();
				}
			}
			return;
		}

		if (wallpaperEnabled) {
			String path = getPhotoPath(currentPosition);
			if (path != "") {
				// exportPhoto returns null when the copy fails.
				Uri exportUri = exportPhoto(currentPosition, wallpaperEnabled);
				if (exportUri == null) {
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}
				File file = new File(exportUri.getPath());
				String filePath = file.getAbsolutePath();
				String[] projection = {
					Media._ID
				};

				String selection = Media.DATA + "=? ";
				String[] selectionArgs = {
					filePath
				};

				Uri query = null;
				ContentResolver cr = getContentResolver();
				// Looks up the exported file by path. A hit with _ID 42 gives
				// EXTERNAL_CONTENT_URI/42; with no hit but an existing file,
				// WallpaperHelper.insertPicture supplies the URI.
				Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
				if (cursor != null && cursor.moveToFirst()) {
					int idIndex = cursor.getColumnIndex(Media._ID);
					int imageId = cursor.getInt(idIndex);
					query = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
				} else if (file.exists()) {
					query = WallpaperHelper.insertPicture(cr, file);
				}
				if (cursor != null) {
					cursor.close();
				}

				if (query != null) {
					try {
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(query, "image/*");
						intent.putExtra("mimeType", "image/*");
						// Both grants let the chosen "set as" app read the content URI.
						intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(chooser);
						return;
					} catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.hasFallback()){
                            WallpaperHelper.runFallback(this);
                            return;
                        }

						try {
							if (path != "") {
								wallpaperPending = true;
								try (InputStream imageStream = getResources().getAssets().open(path)) {
									WallpaperManager.getInstance(this).setStream(imageStream);
								}
							}
						} catch (IOException ioe) {
							// Failed to set wallpaper
							wallpaperPending = false;
							String message = getString(R.string.failed_to_set_wallpaper);
							Toast.makeText(this, message, Toast.LENGTH_LONG).show();
						} catch (NullPointerException npe) {
							// Failed to set wallpaper
						}
                    }
				}
			}
		}
	}

	/**
	 * Sets the wallpaper at once if write-storage permission is granted. Otherwise it either shows
	 * a rationale dialog whose OK button requests it, or requests it directly. The answer arrives
	 * in onRequestPermissionsResult with code 2.
	 */
	private void checkPermissionAndSetWallpaper() {
		storagePermissionRequestCode = 2;
		int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String message = getString(R.string.file_save_permission_request);
				OnClickListener positiveListener = new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							ActivityCompat.requestPermissions(Gallery107785_Content.this, new String[]{
								Manifest.permission.WRITE_EXTERNAL_STORAGE
							}, storagePermissionRequestCode);
							break;

						default:
							break;
						}
					}
				};
				OnClickListener negativeListener = new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							ActivityCompat.requestPermissions(Gallery107785_Content.this, new String[]{
								Manifest.permission.WRITE_EXTERNAL_STORAGE
							}, storagePermissionRequestCode);
							break;

						default:
							break;
						}
					}
				};

				new AlertDialog.Builder(this).setMessage(message)
						.setPositiveButton(android.R.string.ok, positiveListener)
						.setNegativeButton(android.R.string.cancel, negativeListener).create().show();
			} else {
				ActivityCompat.requestPermissions(this, new String[]{
					Manifest.permission.WRITE_EXTERNAL_STORAGE
				}, 2);
			}
		} else {
			setAsWallpaper(pager.getCurrentItem());
		}
	}

    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 2:
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// A denial leaves nothing further to do. A grant acts on the page shown when the
				// result arrives.
				setAsWallpaper(pager.getCurrentItem());
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private Uri exportPhoto(int currentPosition, boolean wallpaper) {
		String sourceFileName = getPhotoPath(currentPosition);
		String fileName = "";
		String sourceExtension = "";
		if (sourceFileName != "") {
			Uri sourceUri = Uri.parse(sourceFileName);
			if (sourceUri != null) {
				// For "folder/sub/a.png" the last segment is "a.png" and the extension is ".png".
				fileName = sourceUri.getLastPathSegment();
				int index = fileName.lastIndexOf(".");
				sourceExtension = fileName.substring(index);

				// Wallpaper mode replaces the base name but keeps the extension, so "a.png"
				// becomes "wallpaper" and ".png".
				if (wallpaper) {
					if (fileName != null && !"".equals(fileName)) {
						index = fileName.lastIndexOf(".");
						sourceExtension = fileName.substring(index);
						fileName = "wallpaper";
					} else {
						fileName = "wallpaper";
						sourceExtension = ".jpg";
					}
				} else if (fileName == null || "".equals(fileName)) {
					fileName = "image";
					sourceExtension = ".jpg";
				}
			} else {
				return null;
			}
		} else {
			return null;
		}

		File destFile = null;
		File destDir = null;
		// FROYO and later have the public-directory API; older versions build the same Pictures
		// path by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Thunderstorm Wallpaper");
		} else {
			destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Thunderstorm Wallpaper");
		}

		if (!destDir.exists()) {
			// The result of mkdirs is ignored. If the folder still does not exist, the
			// FileOutputStream in copyAssetToFile throws and null is returned.
			destDir.mkdirs();
		}

		String path = destDir.getAbsolutePath();
		Uri destUri = null;
		if (path != null) {
			String newFileName = uniqueFileName(path, fileName, sourceExtension);
			if (newFileName != null) {
				destUri = Uri.parse(newFileName);
				if (destUri != null) {
					destFile = new File(destUri.getPath());
				}
			}
		}

		if (destFile != null) {
			try {
				// openFd works only for assets stored uncompressed in the APK. It throws
				// otherwise, and that ends in the null return below.
				AssetFileDescriptor asset = getResources().getAssets().openFd(sourceFileName);
				copyAssetToFile(asset, destFile);
				// The scan makes MediaStore index the new file, which the DATA lookup in
				// setAsWallpaper relies on.
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
				sendBroadcast(mediaScanIntent);
				return destUri;
			} catch (IOException e) {
				// Failed to export
				e.printStackTrace();
				return null;
			}
		}

		// destFile is null only when destUri is null, so this returns null.
		return destUri;
	}

	/**
	 * Streams the asset into dest through 8 KB buffers. Any IOException is printed and rethrown to
	 * the caller after both streams are closed in finally.
	 */
	private static void copyAssetToFile(AssetFileDescriptor asset, File dest) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		byte[] buffer;
		int amount;
		try {
			buffer = new byte[8192];
			in = new BufferedInputStream(asset.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dest));

			while ((amount = in.read(buffer)) != -1) {
				out.write(buffer, 0, amount);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Appends a counter until the name is free: with "wallpaper" and ".jpg" it tries
	 * wallpaper.jpg, then wallpaper1.jpg, wallpaper2.jpg and so on. The check does not reserve the
	 * name, so the caller must create the file.
	 */
	private static String uniqueFileName(String folder, String filename, String suffix) {
		String fullName = filename + suffix;
		File file = new File(folder, fullName);
		int i = 0;
		while (file.exists()) {
			i++;
			fullName = filename + i + suffix;
			file = new File(folder, fullName);
		}

		return "file://" + folder + File.separator + fullName;
	}

    @Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Reads the same key and default as onCreate.
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

    @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// "CaptionState" is the key that onCreate and onRestoreInstanceState read back.
			outState.putBoolean("CaptionState", captionsShown);
		}
	}

	/**
	 * Maps a pager position to an asset path: entry "a.jpg" gives the folder plus "a.jpg". A
	 * negative or too-large position, or an empty entry, gives "".
	 */
	private String getPhotoPath(int position) {
		String folder = "Gallery107785/gallery_684459_623845_107785/";
		String photo_path = "";
		Resources resources = getResources();
		String[] photos = resources.getStringArray(R.array.Gallery107785_photo_files);
		// An empty entry in the array gives "".
		if (position >= 0 && position < photos.length && !"".equals(photos[position])) {
			photo_path = folder + photos[position];
		}

		return photo_path;
	}

    @Override
	public final void loadAds() {
		super.loadAds();
		// Requests an ad into the same container and placement as onCreate.
		AdHelper.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}


    @Override
	protected final String getTitleText() {
		return "Photo";
	}

    @Override
	public final String[] getClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

    @Override
	protected final boolean isAdsEnabled() {
		// Looks up the ads setting under the key "none" through the shared settings helper.
		return settingsHelper.isEnabled(this, "none");
	}

    @Override
	protected final void setupLayout() {
		setContentView(R.layout.photo_main);
	}

    @Override
	protected final int getThemeStyle() {
		// Swaps the two unpinned detail styles for their pinned versions; any other style passes
		// through unchanged.
		int result = super.getThemeStyle();
		if (result == R.style.DetailOverrides_UnpinnedNoImage) {
			result = R.style.DetailOverrides_PinnedNoImage;
		} else if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			result = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}

		return result;
	}

    @Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery107785_activity_title);
	}

    @Override
	public final void onPageScrollStateChanged(int state) {
	}

    @Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While dragging, the current page and the next one are both partly visible, so both get
		// the state. The bounds check in applyFragmentState ignores position + 1 past the last
		// page.
		applyFragmentState(position, captionsShown, false);
		applyFragmentState(position + 1, captionsShown, false);
	}

    @Override
	public final void onPageSelected(int position) {
		// Resets the pager's active view so it is not carried over from the previous page.
		pager.activeView = null;
		applyFragmentState(position, captionsShown, false);
	}

	// Shows or hides the captions of the page at the given position
	private void applyFragmentState(int position, boolean showCaptions, boolean animate) {
		// Guards against -1 and the position after the last page from onPageScrolled.
		if (position < 0 || position >= adapter.getCount()) {
			return;
		}

		// instantiateItem returns the fragment the adapter already holds for the position or
		// builds one through getItem. Either way it records a weak reference in fragmentRefs.
		PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(pager, position);
		if (fragment != null) {
			fragment.showCaptions(showCaptions, animate);
		}
	}

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Maps a position to a weak reference to its fragment, so the map does not keep fragments
		 * alive after the adapter destroys them.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs;

        public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
			fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
		}

        @Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object object = super.instantiateItem(container, position);
			if (object != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) object;
				WeakReference<Fragment> wr = fragmentRefs.get(position);
				if (wr != null) {
					// The old reference for the position is cleared before a fresh one replaces
					// it.
					wr.clear();
				}

				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}

			return object;
		}

        @Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// The entry stays in the map but is cleared, so later lookups see null.
			WeakReference<Fragment> wr = fragmentRefs.get(position);
			if (wr != null) {
				wr.clear();
			}
		}

        /**
         * The three arrays are read by the same index, so they must each have at least as many
         * entries as the files array. The fragment starts with the caption state current when it
         * is built.
         */
        @Override
		public Fragment getItem(int position) {
			Resources resources = getResources();
			if (resources != null) {
				String[] photos = resources.getStringArray(R.array.Gallery107785_photo_files);
				String[] titles = resources.getStringArray(R.array.Gallery107785_photo_titles);
				String[] captions = resources.getStringArray(R.array.Gallery107785_photo_captions);
				if (photos != null && titles != null && captions != null) {
					String folder = "Gallery107785/gallery_684459_623845_107785/";
					return PhotoViewerFragment.newInstance(folder + photos[position], titles[position], captions[position], captionsShown, imageLoader);
				}
			}

			return null;
		}

        @Override
		public int getCount() {
			Resources resources = getResources();
			// The files array alone sets the page count; it is read again on every call.
			String[] photos = resources.getStringArray(R.array.Gallery107785_photo_files);
			return photos.length;
		}

	}

}
