/*
 * Shows a full-screen, swipeable gallery of photos bundled as app assets, and lets the user share
 * a photo or set it as wallpaper. Each page's file, title and caption come from three parallel
 * string arrays, and the adapter builds one PhotoViewerFragment per page. One caption-visibility
 * flag is shared by the whole screen: it is saved across recreation, toggled from the menu, and
 * pushed to the live fragments on scroll and selection. Setting a wallpaper first checks the
 * storage permission, then either streams the asset to WallpaperManager or copies it to public
 * storage, registers it with MediaStore and opens an attach-data chooser. A receiver registered in
 * onCreate and unregistered in onDestroy shows a success toast only while a request from this
 * screen is pending.
 */
package com.mivorio.dev637672.app713799;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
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
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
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

public class Gallery116856_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one helper serves every instance of this activity; isAdEnabled asks it with the
     * key "none".
     */
    private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();

    @Override
    protected final boolean isAdEnabled() {
        return adHelper.isEnabled(this, "none");
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final boolean isFullscreen() {
        return true;
    }

    /**
     * Swaps each unpinned detail theme for its pinned counterpart and passes any other theme
     * through unchanged, e.g. DetailOverrides_UnpinnedNoImage becomes
     * DetailOverrides_PinnedNoImage.
     */
    @Override
    public final int getThemeResId() {
        int themeResId = super.getThemeResId();
        if(themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if(themeResId == R.style.DetailOverrides_UnpinnedNoImage) {
            themeResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return themeResId;
    }

    @Override
    public final String[] getClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery116856_activity_title);
    }

    @Override
    protected final void initContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Set to 2 in requestSetWallpaper before any permission request; onRequestPermissionsResult
     * matches on the literal 2, so the two values must stay equal.
     */
    private int permissionRequestCode;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Reacts to every system wallpaper-change broadcast, but toasts only while wallpaperPending is
     * set, then clears the flag so each request shows at most one toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if(wallpaperPending) {
                Toast.makeText(
                    context,
                    R.string.wallpaper_set_successfully,
                    Toast.LENGTH_LONG)
                    .show();
                wallpaperPending = false;
            }
        }
    }
    /**
     * Set true just before a wallpaper attempt and cleared by the receiver or when reading the
     * asset throws IOException.
     */
    private boolean wallpaperPending = false;

    int pendingIndex = -1;
    /**
     * While true, onCreate opens the pager at the page given by the "index_position" extra.
     */
    private boolean useIntentIndex = true; 

    PhotoViewPager pager;
    PhotoPagerAdapter adapter;

    /**
     * Computed once when the activity is constructed; it gates the options item, the context item
     * and setWallpaper itself.
     */
    private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperRestricted();
    private boolean canShare = true;
    private boolean hasCaptions = true;
    /**
     * Holds only until onCreate, which replaces it with the saved state or hasCaptions.
     */
    private boolean captionsVisible = hasCaptions; 
    /**
     * Assigned in onCreate before the adapter is attached, so every fragment built by getItem
     * receives the shared cache.
     */
    private ImageCache imageCache = null;

    /**
     * getCount and getItem read the resource arrays on each call. Titles and captions are indexed
     * by the same position as files, so each array needs at least as many entries as the files
     * array.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            return getResources().getStringArray(R.array.Gallery116856_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Fragment fragment = null;
            Resources res = getResources();
            if(res != null) {
                String[] images = res.getStringArray(R.array.Gallery116856_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery116856_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery116856_photo_captions);
                if(images != null && titles != null && captions != null) {
                    // Uses the same asset folder prefix as getPhotoPath, so the two must change
                    // together. The fragment takes the current caption flag when created, so
                    // recreated pages match the last toggle.
                    fragment =  PhotoViewerFragment.newInstance(
                        "Gallery116856/gallery_713799_637672_116856/" + images[position],
                        titles[position], captions[position], captionsVisible, imageCache);
                }
            }
            return fragment;
        }

        /**
         * Maps each position to a weak reference to its live fragment, so the caption toggle can
         * reach on-screen pages without keeping destroyed ones alive. Entries are cleared but
         * never removed, so get() on an old entry returns null.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // After the base class removes the fragment, its reference is cleared so the caption
            // loop skips that position.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragmentWrapper = fragments.get(position);
            if(fragmentWrapper != null) {
                fragmentWrapper.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the fragment it already holds for this position, or creates
            // one through getItem. Any earlier reference is cleared and replaced, so the map
            // points at the current instance.
            Object item = super.instantiateItem(container, position);
            if(item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> fragmentWrapper = fragments.get(position);
                if(fragmentWrapper != null) {
                    fragmentWrapper.clear();
                }
                fragments.put(position, new WeakReference<Fragment>(fragment));
            }
            return item;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyWindowSettings();

        // Setup the captions
        if(savedInstanceState != null) {
            // Defaults to visible when the bundle lacks the key; onRestoreInstanceState reads the
            // same key again later.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = hasCaptions;
        }

        // Must come before the adapter is created, because getItem hands imageCache to each
        // fragment.
        imageCache = ImageCache.getInstance(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; registering here without that call would
        // leak the receiver.
        registerReceiver(wallpaperReceiver, intentFilter);

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts 16 dp to pixels for the current screen, e.g. 32 px at density 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);

        if(useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int intentIndex = -1;
            if(extras != null) {
                // -1 means the extra is absent. setCurrentItem with false jumps straight to the
                // page without a scroll animation.
                intentIndex = extras.getInt("index_position", -1);
            }
            if(intentIndex != -1) {
                pager.setCurrentItem(intentIndex, false);
            }
        }

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // loadAds repeats this same call, so a later ad reload fills the same layout.
        AdBanner.show(this, adLayout, AdConfig.Placement.CONTENT);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy and matches the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void loadAds() {
        super.loadAds();

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBanner.show(this, adLayout, AdConfig.Placement.CONTENT);
    }

    /**
     * Returns the asset-relative path of a page, or "" when position is outside 0 to length minus
     * 1, e.g. position 3 with three files gives "".
     */
    private String getPhotoPath(int position) {
        String result = "";

        Resources res = getResources();
        String[] images = res.getStringArray(R.array.Gallery116856_photo_files);
        if(position >= 0 && position < images.length) {
            String file = images[position];
            if(file != "") {
                result = "Gallery116856/gallery_713799_637672_116856/" + file;
            }
        }

        return result;
    }

    /**
     * Builds an image/jpeg ACTION_SEND whose stream Uri appends the asset path to the app's
     * provider authority, then wraps it in a chooser. Returns null when canShare is false.
     */
    private Intent createShareIntent(int position) {
        Intent share = null;

        if (canShare) {
            if(canShare) {
                share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");

                String path = getPhotoPath(position);
                if(path != "") {
                    Uri uri = Uri.parse("content://com.mivorio.dev637672.app713799.provider.FileAssetProvider/" + path);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                } else {
                    share = null;
                }
            }

            if(share != null) {
                share = Intent.createChooser(share, getString(R.string.share_using));
            }
        }

        return share;
    }

    /**
     * Uses the adapter's instantiateItem to get the page's fragment, creating it if needed.
     * Out-of-range positions are ignored, so callers may pass position + 1 on the last page.
     */
    private void setCaptionState(int position, boolean visible, boolean useAnimations) {
        if(position >= 0 && position < adapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(pager, position);

            if(fragment != null) {
                fragment.setCaptionVisible(visible, useAnimations);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        // During a swipe both the left page and the one to its right can be on screen, so both get
        // the flag without animation.
        setCaptionState(position, captionsVisible, false);
        setCaptionState(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.pageListener = null;
        setCaptionState(position, captionsVisible, false);
    }

    /**
     * Drops items for disabled features and adds the share item in code under R.id.share, which
     * onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if(menu != null) {
            if(!hasCaptions) {
                menu.removeItem(R.id.captions);
            }

            if(!canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if(canShare) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if(shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if(shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int itemId = item.getItemId();
        switch(itemId) {
            case R.id.captions:
                // Flips the shared flag. The current page fades, other live pages switch at once
                // through the weak references, and pages not alive now pick up the flag when
                // getItem rebuilds them.
                captionsVisible = !captionsVisible;
                // Fade in/out the current caption
                final int currentItem = pager.getCurrentItem();
                setCaptionState(currentItem, captionsVisible, true);

                // Instantly change the other visible fragments.
                for(int i = 0; i < adapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> fragmentWrapper = adapter.fragments.get(i);
                    if(fragmentWrapper != null) {
                        fragment = fragmentWrapper.get();
                    }
                    PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                    if(i != currentItem) {
                        if(photoFragment != null) {
                            photoFragment.setCaptionVisible(captionsVisible, false);
                        }
                    }
                }
                result = true;
                break;
            case R.id.share:
                // Shares the page showing when the menu item is tapped.
                Intent intent = createShareIntent(pager.getCurrentItem());
                startActivity(intent);
                result = true;
                break;
            case R.id.set_as_wallpaper:
                requestSetWallpaper();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * If WRITE_EXTERNAL_STORAGE is already granted, the wallpaper is set at once. Otherwise a
     * rationale dialog is shown first when the system asks for one, or the permission is requested
     * directly. In both cases the outcome arrives in onRequestPermissionsResult.
     */
    private void requestSetWallpaper() {
        // Requesting the permission
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener okCancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Both buttons share this listener; only OK leads to a permission request,
                        // and Cancel just closes the dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery116856_Content.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                Gallery116856_Content.this.permissionRequestCode);
                        }
                    }
                };
                (new AlertDialog.Builder(this))
                    .setMessage(
                        message)
                    .setPositiveButton(
                        android.R.string.ok,
                        okCancelListener)
                    .setNegativeButton(
                        android.R.string.cancel,
                        okCancelListener)
                    .create()
                    .show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            }

        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Matches permissionRequestCode. The page is read when the result arrives, not when
            // the request was made.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default:  {
                // Any other request code goes to the base activity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Items are told apart by group id (1 for wallpaper, 3 for share) with item id 0, and
     * onContextItemSelected switches on the group id, so the numbers must stay in step.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(canSetWallpaper) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if(canShare) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Starts true, so handled groups report the event as consumed even when their feature flag
        // is off.
        boolean result = true;
        int currentItem = pager.getCurrentItem();
        if(currentItem != -1) {
            int groupId = item.getGroupId();
            switch(groupId) {
                case 1: // set as wallpaper
                    if(canSetWallpaper) {
                        requestSetWallpaper();
                    }
                    break;
                case 2: // download image
                    break;
                case 3: // share image
                    if(canShare) {
                        Intent intent = createShareIntent(currentItem);
                        if(intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    result = super.onContextItemSelected(item);
            }
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    /**
     * Has two paths. On SDKs below Gingerbread without chooser support, the asset is streamed
     * straight to WallpaperManager and the method returns. Otherwise the asset is copied to
     * storage, registered with MediaStore and handed to a chooser, whose chosen app sets the
     * wallpaper.
     */
    private void setWallpaper(int position) {

        if(canSetWallpaper) {
            // Legacy: set the wallpaper straight from the asset.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
                String path = getPhotoPath(position);
                if(path != "") {
                    try {
                        // Set before setStream, because the wallpaper change sends the broadcast
                        // that shows the success toast.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(path);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        try {
                            manager.setStream(stream);
                        } finally {
                            // Closes the asset stream whether or not setStream throws.
                            stream.close();
                        }
                    } catch(IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                            .show();
                    }
                }
                return;
            }

            if(canSetWallpaper) {
                // Non-legacy
                // Save the file and launch a chooser intent.
                String path = getPhotoPath(position);
                if(path != "") { 
                    Uri uri = getWallpaperUri(position, canSetWallpaper);
                    File file = new File(uri.getPath());
                    String filePath = file.getAbsolutePath();

                    // Reuses an existing MediaStore row whose DATA column equals the copied file's
                    // path. A new row is inserted only if the copy exists on disk. If neither
                    // holds, mediaUri stays null and no chooser starts.
                    Cursor cursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] { MediaStore.Images.Media._ID },
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[] { filePath },
                        null
                    );

                    Uri mediaUri = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        // If several rows match, only the first row's _ID is used.
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        mediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    if(mediaUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(mediaUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Lets the chosen app open the MediaStore entry it receives.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent chooser = Intent.createChooser(
                            intent, getString(R.string.set_as_chooser_title));
                        // Starts the chooser in a new task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // The app picked in the chooser sets the wallpaper: its broadcast shows the toast.
                        wallpaperPending = true;
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // If no wallpaper changer present, go into legacy mode if possible
                            if(WallpaperHelper.hasWallpaperFallback()) {
                                WallpaperHelper.showWallpaperFallback(this);
                            } else {
                                // Last resort, try internal image decoder and set wallpaper.
                                try {
                                    // Repeats the legacy path: the asset is streamed directly to
                                    // WallpaperManager.
                                    if(path != "") {
                                        try {
                                            wallpaperPending = true;
                                            InputStream stream = getResources().getAssets().open(path);
                                            WallpaperManager manager = WallpaperManager.getInstance(this);
                                            try {
                                                manager.setStream(stream);
                                            } finally {
                                                stream.close();
                                            }
                                        } catch(IOException e2) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                                .show();
                                        }
                                    }
                                } catch (NullPointerException e2) {
                                    // couldn't add the parameter
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private Uri getWallpaperUri(int position, boolean asWallpaper) {
        Uri result = null;

        final String path = getPhotoPath(position);
        if(path != "") {
            // Get the appropriate file name we're saving the image as.
            Uri uri = Uri.parse(path);
            if(uri != null) {
                String fileName = uri.getLastPathSegment();
                String filePart = fileName;
                // Takes everything from the last dot, dot included, e.g. a.b.png gives .png.
                String fileExtPart = fileName.substring(fileName.lastIndexOf("."));
                if(asWallpaper) {
                    if(fileName != null && "".equals(fileName) == false) {
                        fileExtPart = fileName.substring(fileName.lastIndexOf("."));
                        filePart = "wallpaper";
                    } else {
                        filePart = "wallpaper";
                        fileExtPart = ".jpg";
                    }
                } else if(fileName == null || "".equals(fileName)) {
                    filePart = "image";
                    fileExtPart = ".jpg";
                }

                // Okay it's a mess, but you should test the different approaches.
                File storagePath;
                String picturesPath = Environment.getExternalStorageDirectory() + File.separator + "Pictures";
                String albumName = "Doll Wallpapers";
                // From Froyo on, the public Pictures directory comes from the platform; earlier
                // versions build it from the external storage root.
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    storagePath = new File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        File.separator + "Doll Wallpapers");
                } else {
                    storagePath = new File(
                        picturesPath + File.separator + albumName);
                }
                if(storagePath.exists() == false) {
                    // Creates any missing parent folders so the copy has a place to land.
                    storagePath.mkdirs();
                }

                File destination = null;
                String dstPath = storagePath.getAbsolutePath();
                if(dstPath != null) {
                    dstPath = makeUniqueFileUri(dstPath, filePart, fileExtPart);
                }

                if (dstPath != null) {
                    result = Uri.parse(dstPath);
                    if (result != null) {
                        destination = new File(result.getPath());
                    }
                }

                if(destination != null) {
                    AssetFileDescriptor fd;
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // package; otherwise it throws FileNotFoundException, which the catch
                        // below handles.
                        fd = getResources().getAssets().openFd(path);
                        copyAsset(fd, destination);
                        // Asks the media scanner to index the new file so gallery apps can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    } catch (IOException e) {
                        // On a copy failure the Uri is still returned, but the partial file is
                        // deleted, so setWallpaper's file.exists check inserts no MediaStore row.
                        e.printStackTrace();
                        destination.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Tries the plain name first, then appends 1, 2 and so on, e.g. if wallpaper.jpg and
     * wallpaper1.jpg exist it returns wallpaper2.jpg. It only checks for existing files and
     * creates none, so a file made between this check and the copy is not guarded against.
     */
    private static String makeUniqueFileUri(String destinationPath, String initialName, String extension) {
        String result;
        String fileName = initialName + extension;
        File file = new File(destinationPath, fileName);
        int postFix = 0;
        while (file.exists()) {
            postFix++;
            fileName = initialName + "" + postFix + extension;
            file = new File(destinationPath, fileName);
        }

        result = "file://" + destinationPath + File.separator + fileName;
        return result;
    }

    /**
     * Copies in 8 KB chunks until read returns -1. Both streams are closed in finally, source
     * first, and errors are logged and rethrown so getWallpaperUri can delete the partial file.
     */
    private static void copyAsset(AssetFileDescriptor source, File destination) throws IOException {
        OutputStream dstStream = null;
        InputStream srcStream = null;
        final byte[] buf = new byte[8192];
        int len;

        try {
            srcStream = new BufferedInputStream(source.createInputStream());
            dstStream = new BufferedOutputStream(new FileOutputStream(destination));

            while ((len = srcStream.read(buf)) != -1) {
                dstStream.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if(srcStream != null) {
                    srcStream.close();
                }
                if(dstStream != null) {
                    dstStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if(savedInstanceState != null) {
            // Stored under "CaptionState", the key read back in onCreate and
            // onRestoreInstanceState.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            // Defaults to visible and is assigned before the base restore runs.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * This and the lifecycle overrides below, through onBackPressed, only call the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
