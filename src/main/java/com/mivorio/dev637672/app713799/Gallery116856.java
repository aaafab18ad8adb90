/*
 * Shows a grid of photo thumbnails taken from app assets and lets the user open, share or set any
 * photo as the wallpaper. PhotoAdapter turns a position into an asset path and binds a square
 * thumbnail, and each PhotoViewHolder sends taps to openPhoto and long presses to a context menu
 * whose item id is that position. Setting a wallpaper first checks the storage permission, keeping
 * the position in pendingItemId across the request. It then copies the asset to public storage,
 * registers it in the media store and opens the system "set as" chooser. The wallpaperPending flag
 * links each attempt to WallpaperReceiver, which shows the success toast when the change broadcast
 * arrives.
 */
package com.mivorio.dev637672.app713799;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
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
import android.widget.AdapterView;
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

public class Gallery116856 extends MivorioActivity implements OnPhotoClickListener {
	// Constants
	
	private static final String SCREEN_NAME = "Photo Index";
	
	// Members
	private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();
	
	/**
	 * Holds -1 until onCreate fills it from MenuActions, and that happens only while it still
	 * holds -1.
	 */
	int resourceId = -1;
	private int lastPosition = AdapterView.INVALID_POSITION;
	/**
	 * These static flags are shared by every instance and by the holders. canSetWallpaper is
	 * computed once, when the class loads, and together the two flags decide which context menu
	 * entries exist.
	 */
	private static boolean canShare = true;
	private static boolean canSetWallpaper = !DeviceCapabilities.isWallpaperRestricted();
	
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	/**
	 * thumbSize and spanCount stay 0 until onCreate derives them from the display size.
	 */
	private int thumbSize = 0;
	private int spanCount = 0;
	/**
	 * Fixed at 1, which makes onCreate pick a grid layout with spacing; 0 or any other value gives
	 * a plain list.
	 */
	private int layoutType = 1;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it is live for the whole life of
	 * the activity.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Set to true just before any wallpaper attempt. It goes back to false when the attempt fails,
	 * or when the receiver has shown its toast.
	 */
	private boolean wallpaperPending = false;

	@Override
	public final String[] getClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected final boolean isAdEnabled() {
		return adHelper.isEnabled(this, "none");
	}
	
	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery116856_activity_title);
	}

	@Override
	protected final String getScreenName() {
		return SCREEN_NAME;
	}
	
	/**
	 * Binds one square thumbnail per entry in the thumbnail name array, shown from the image cache
	 * when possible. Taps and long presses go to the listener given to the constructor.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private ImageCache imageCache = null;		
		Resources resources;
		/**
		 * Positions index both this array and the one read by getPhotoPath. Both arrays must
		 * therefore have the same length and order, so that share and wallpaper act on the photo
		 * the user pressed.
		 */
		int arrayResId = R.array.Gallery116856_photo_index_files;
		private final LayoutInflater inflater;
		String[] photoFiles;
		private int thumbSize;
		private OnPhotoClickListener listener;
		
		public PhotoAdapter(Context context, int thumbSize, OnPhotoClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			// The names are read once, here; getItemCount and binding rely on this copy.
			photoFiles = resources.getStringArray(arrayResId);
			this.thumbSize = thumbSize;
			this.listener = listener;
		}
		
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Passing false leaves attaching the view to the RecyclerView itself.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			
			return new PhotoViewHolder(view, thumbSize, listener);
		}
		
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder != null) {
				PhotoViewHolder phvh = (PhotoViewHolder) holder;
				
				if ((phvh != null) && (phvh.thumbnail != null)) {
					// Uses the same asset folder prefix as getPhotoPath, so a thumbnail and its
					// shared or exported file come from the same folder.
					String uri = "Gallery116856/gallery_713799_637672_116856/" + photoFiles[position];
					
					ImageLoadTask task = new ImageLoadTask(phvh.thumbnail, uri);
				
					// The tag records which uri this possibly recycled view now expects. It is
					// cleared below once a cached drawable has been applied directly.
					phvh.thumbnail.setTag(uri);
					
					final BitmapDrawable imageDrawable = imageCache.getDrawable(uri, task);

					// Cached image is shown at once, otherwise the task fills the view later
					if (imageDrawable != null) {
						phvh.thumbnail.setImageDrawable(imageDrawable);
						phvh.thumbnail.setTag(null);
					}
				}
			}
		}
		
		@Override
		public final int getItemCount() {
			// The count comes only from the thumbnail array, not from the array used for sharing
			// and wallpaper.
			return photoFiles.length;
		}
		
		/**
		 * Holds one grid cell. It forwards taps to openPhoto, and builds the context menu whose
		 * item id is the adapter position.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			
			private OnPhotoClickListener clickListener;
			
			public PhotoViewHolder(View v, int size, OnPhotoClickListener listener) {
				super(v);
				
				clickListener = listener;
				
				/** Start implementation of android.view.View.OnClickListener */
				v.setOnClickListener(this);
				/** End implementation of android.view.View.OnClickListener */
				
				/** Start implementation of View.OnCreateContextMenuListener */
				if (canSetWallpaper || canShare) {
					// The menu listener is attached only when at least one action is available, so
					// with both flags false a long press opens nothing.
					v.setOnCreateContextMenuListener(this);
				}
				/** End implementation of View.OnCreateContextMenuListener */

				thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
				
				if (thumbnail != null) {
					// Makes the thumbnail a square whose side is the size worked out in onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				}
			}
			
			/**
			 * Start implementation of android.view.View.OnClickListener
			 */
			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					// getAdapterPosition can be RecyclerView.NO_POSITION while the holder is not
					// bound, and the value is passed on unchanged.
					final int position = getAdapterPosition();
					
					clickListener.openPhoto(position);
				}
			}
			/**
			 * End implementation of android.view.View.OnClickListener
			 */
			
			/**
			 * Start implementation of View.OnCreateContextMenuListener
			 */
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The item id carries the position, and the group id picks the action: 1 for
				// wallpaper, 3 for share. A position of NO_POSITION (-1) gives item id -1, which
				// onContextItemSelected hands straight to the superclass.
				final int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				
				if (canSetWallpaper) menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				if (canShare) menu.add(3, position, 0, R.string.photo_context_menu_share);
			}
			/**
			 * End implementation of View.OnCreateContextMenuListener
			 */
		}
	}
	
	/**
	 * Being an inner class, it reads and clears the activity's flag. Any wallpaper change that
	 * arrives while the flag is set triggers the toast, whichever app made the change.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	@Override
	protected final boolean isFullscreen() {
		return false;
	}
	
	@Override
	protected final void initContentView() {
		setContentView(R.layout.photo_index_main);		
	}

    // Called when the activity is first created.
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		
	    // The filter matches only ACTION_WALLPAPER_CHANGED, so this receiver hears nothing else.
	    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
	    registerReceiver(wallpaperReceiver, filter);
    	
		if (resourceId == -1) {
			resourceId = MenuActions.getResourceId(this);
		}
		
		setupActivity();
		
		recyclerView = (RecyclerView) findViewById(R.id.recycler);

		if (recyclerView != null) {
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			
			// The side starts as a third of the shorter screen dimension.
			thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			
			spanCount = display.getWidth() / thumbSize;
			
			// This rounds the column count up whenever the width does not divide evenly. Example:
			// 1000x1900 gives min(333, 633) = 333, and 1000/333 = 3 is less than 3.003, so there
			// are 4 columns and the side becomes 1000/4 = 250. A 1080x1920 screen gives 360,
			// exactly 3 columns, and keeps 360.
			if (spanCount < (double) display.getWidth() / thumbSize) spanCount++;
			
			thumbSize = display.getWidth() / spanCount;
						
			recyclerView.setHasFixedSize(true);
			
			switch (layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
					
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
					
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			
			recyclerView.setLayoutManager(layoutManager);
			
			adapter = new PhotoAdapter(this, thumbSize, this);
			
			// Spacing is added only in grid mode.
			if (layoutType == 1) recyclerView.addItemDecoration(new SpacingDecoration(this, 4f));
			
			recyclerView.setAdapter(adapter);
		}
		
		AdBanner.show(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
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
	public void onDestroy() {
		super.onDestroy();
		
	    // This pairs with the registerReceiver call in onCreate. Leaving it out would leak the
	    // receiver.
	    unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public final void loadAds() {
		super.loadAds();
        // Puts the content banner up again after the superclass has loaded ads, using the same
        // placement as onCreate.
        AdBanner.show(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}
	
	/**
	 * Holds the chosen position while the permission request runs asynchronously.
	 * permissionRequestCode is always set to 2 before the request, which matches the case in
	 * onRequestPermissionsResult.
	 */
	private int pendingItemId;
	int permissionRequestCode;

	/**
	 * Takes one of two routes. On pre-Gingerbread devices without chooser support it streams the
	 * asset straight into WallpaperManager. Otherwise it exports a copy, gets a media store uri
	 * for it and hands that uri to the "set as" chooser, with direct setting as a last fallback.
	 */
	private void setWallpaper(int itemId) {
		String fileName = "";
		
		if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
            	fileName = getPhotoPath(itemId);
            	
            	if (fileName != "") {
                	/** Wallpaper implementation for Android versions prior to 2.3 */
                	try {
                		// The flag is raised before setStream, so the change broadcast that
                		// follows shows the success toast. An IOException lowers it and shows the
                		// failure toast instead.
                		wallpaperPending = true;
                		InputStream ins = getResources().getAssets().open(fileName);			
                    
                		try {
                			WallpaperManager.getInstance(this).setStream(ins);
                		} finally {
                			// The finally block closes the asset stream even when setStream
                			// throws.
                			ins.close();
                		}
                	} catch (IOException e) {
                		wallpaperPending = false;
                		Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                	}
            	}
            } else if (canSetWallpaper) {
            	fileName = getPhotoPath(itemId);

            	if (fileName != "") {				/** Wallpaper implementation through the system "set as" chooser */
            		// Passing true makes the copy be named "wallpaper" plus the asset's extension.
            		// makeUniqueFileUri adds a number if that name is taken.
            		Uri exportedPhotoUri = exportPhotoToPictures(itemId, canSetWallpaper);
            		File imageFile = new File(exportedPhotoUri.getPath());
            		
                    // Find or register the exported photo in the media store
                    String filePath = imageFile.getAbsolutePath();
                    ContentResolver content = getContentResolver();
                    // Looks up a media store row whose DATA column equals the exported file's
                    // absolute path. If none is found, a row holding only that path is inserted,
                    // but only when the file exists. Otherwise a content uri is built from the
                    // row's _ID, so id 42 gives EXTERNAL_CONTENT_URI/42.
                    Cursor cursor = content.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                            new String[] { filePath }, null);
                    Uri photoPath = null;

                    if (cursor == null || !cursor.moveToFirst()) {
                        if (imageFile.exists()) {
                            ContentValues imgValues = new ContentValues();
                            imgValues.put(MediaStore.MediaColumns.DATA, filePath);
                            photoPath = content.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    imgValues);
                        }
                    } else {
                        // Retrieve existing media asset path
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        photoPath = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                String.valueOf(id));
                    }
                    // The cursor is closed on both branches, once the lookup is done.
                    if (cursor != null) {
                        cursor.close();
                    }

            		if (photoPath != null) {
            			String mimeType = "image/*";

            			// The receiving app gets a content uri, a generic image type and read and
            			// write grants, so it can open the exported copy itself.
            			Intent attachDataIntent = new Intent(Intent.ACTION_ATTACH_DATA)
            				.setDataAndType(photoPath, mimeType).putExtra("mimeType", mimeType)
            				.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            			Intent chooserIntent = Intent.createChooser(attachDataIntent, 
            					getString(R.string.set_as_chooser_title));
    			
            			// Needed so the chooser can start in a task of its own.
            			chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            			
            			// The app picked in the chooser sets the wallpaper: its broadcast shows the toast.
            			wallpaperPending = true;
            			try {
            				startActivity(chooserIntent);
            			} catch(ActivityNotFoundException anf) {
            				// If no activity handles the chooser, the helper's fallback is tried
            				// first. Direct setting from the asset is used only when the helper
            				// has none.
            				if (WallpaperHelper.hasWallpaperFallback()) {
            					WallpaperHelper.showWallpaperFallback(this);
            				} else {
                				// Fall back to setting the wallpaper directly
                				try {
                					fileName = getPhotoPath(itemId);
                					
                					if (fileName != "") {
                						// This repeats the direct stream route used on older
                						// devices, with the same flag and toast handling.
                						wallpaperPending = true;
                						InputStream ins = getResources().getAssets().open(fileName);			
                    
                						try {
                							WallpaperManager.getInstance(this).setStream(ins);
                						} finally {
                							ins.close();
                						}
                					}
                				} catch (IOException ioe) {
                					wallpaperPending = false;
                					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                				} catch (NullPointerException e) {
                					// Ignored
                				}

            				}
            			}
            		}
            	}
            }
		}
	} 
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position stored by onCreateContextMenu.
		int itemId = item.getItemId();
		boolean done;
		
		if (itemId == -1) return super.onContextItemSelected(item);
		
		switch (item.getGroupId()) {
			case 1:
				if (canSetWallpaper) {
				// Set wallpaper
					permissionRequestCode = 2;
					pendingItemId = itemId;
					
					// Exporting writes to public external storage, so the wallpaper action needs
					// this permission first.
					if (ContextCompat.checkSelfPermission(this, 
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// When a rationale is due, a dialog explains the need first. Only its OK
						// button makes the request; Cancel just closes it.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == DialogInterface.BUTTON_POSITIVE) {
										ActivityCompat.requestPermissions(Gallery116856.this,
												new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
												permissionRequestCode);
									}
								}
							};
							
							new AlertDialog.Builder(this)
								.setMessage(getString(R.string.file_save_permission_request))
								.setPositiveButton(android.R.string.ok, listener)
								
								.setNegativeButton(android.R.string.cancel, listener)
									.create().show();
						} else {
							ActivityCompat.requestPermissions(this,
									new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
									permissionRequestCode);
						}
					} else {
						// If the permission is already granted, the wallpaper is set at once with
						// the stored position.
						setWallpaper(pendingItemId);
					}
				}
				done = true;
				break;
			
			case 2:
				done = true;
				break;
				
				
			case 3:
				// Share photo
				Intent intent = null;
			
				if (canShare) {
					// Sharing needs no export and no permission. The stream points at the app's
					// own asset provider, using the same asset path that getPhotoPath builds.
					intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("image/jpeg");
						
					String photoPath = getPhotoPath(itemId);
					
					if (photoPath != "") {
						intent.putExtra(android.content.Intent.EXTRA_STREAM, 
							Uri.parse("content://com.mivorio.dev637672.app713799.provider.FileAssetProvider/" + photoPath));

						intent = Intent.createChooser(intent, getString(R.string.share_using));
					} else {
						intent = null;
					}
				}

				if (intent != null) {
					startActivity(intent);
				}
			
				done = true;
				
				break;
				
			default:
				done = false;
				break;
		}
		
		// Returning true marks the item as handled. Only unknown groups reach the superclass.
		if (done) return true;
		
		return super.onContextItemSelected(item);
	}
	
	/**
	 * Copies the photo asset into a uniquely named file in the public
	 * "Doll Wallpapers" pictures folder, asks the media scanner to scan it
	 * and returns its file Uri.
	 */
	private Uri exportPhotoToPictures(int position, boolean forWallpaper){
		String fileName = getPhotoPath(position);
		Uri photoUri = null;
		
		if(fileName != "") {
			
			Uri inputFileUri = Uri.parse(fileName);
			photoUri = null;
			
			if(inputFileUri != null) {
				File picturesDir;
				// Takes the last segment of the asset path, for example "a.jpg", and the extension
				// from its last dot, ".jpg". In wallpaper mode the copy becomes "wallpaper.jpg".
				String fullFileName = inputFileUri.getLastPathSegment();
				String assetName = fullFileName;
				String assetExtension = assetName.substring(assetName.lastIndexOf("."));
				
				if (forWallpaper) {
					if(assetName != null && !"".equals(assetName)) {
						assetName = "wallpaper";
						assetExtension = fullFileName.substring(fullFileName.lastIndexOf("."));
					} else {
						assetName = "wallpaper";
						assetExtension = ".jpg";
					}
				} else {
					if(assetName == null || "".equals(assetName)) {
						assetName = "image";
						assetExtension = ".jpg";
					}
				}
	   
				// FROYO and later ask the platform for the public Pictures directory, while older
				// versions build the path by hand. Both end in the same subfolder.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			    	picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Doll Wallpapers");
				} else {
					picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator +
							"Pictures" + File.separator + "Doll Wallpapers");
				}
			    
			    if(!picturesDir.exists())
			    {
			    	picturesDir.mkdirs();
			    }
			    
			    String photoDirName = picturesDir.getAbsolutePath();
			    
			    if(photoDirName != null){
			    	photoDirName = makeUniqueFileUri(photoDirName, assetName, assetExtension);
			    }
			    
			    if(photoDirName != null) 
			    	photoUri = Uri.parse(photoDirName);
	    	
			    File photoFile = null;
			    
			    if(photoUri != null) photoFile = new File(photoUri.getPath());
			    
			    if(photoFile != null){
		    		try{
		    			// AssetManager.openFd works only on assets stored uncompressed. For a
		    			// compressed asset it throws FileNotFoundException, which this catch block
		    			// handles.
		    			AssetFileDescriptor afd = getResources().getAssets().openFd(fileName);
		    			copyAsset(afd, photoFile);

		    			// Asks the media scanner to index the new file, so gallery apps and the
		    			// media store can find it.
		    			Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri);
		    			
		    			sendBroadcast( mediaScannerIntent );
			    	}catch(IOException e){
			    		e.printStackTrace();
			    		// A partial copy must not reach the media store or the chooser.
			    		photoFile.delete();
			    		Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			    	}
			    }
			}
			
		}
		
	    // Null when the asset path, directory name or uri could not be built.
	    return photoUri;
	}
	
	/**
	 * Returns a file Uri in the given directory whose name does not exist yet,
	 * appending a counter to the file name where needed.
	 */
	private static String makeUniqueFileUri(String photoDirectory, String partialFileName, String assetExtension){
		// Tries the bare name first and then appends 1, 2, 3 and so on. Example: if wallpaper.jpg
		// and wallpaper1.jpg both exist, the result ends in wallpaper2.jpg.
		String uriToReturn = "";
		File assetFile = new File(photoDirectory, partialFileName + assetExtension);
		int assetNameSuffix = 0;
		
		while(assetFile.exists()){
			assetNameSuffix++;
			assetFile = new File(photoDirectory, partialFileName + assetNameSuffix + assetExtension);
		}
		
		uriToReturn = "file://" + photoDirectory + File.separator + assetFile.getName();
	    
		return uriToReturn;
	}
	
	/**
	 * Copies the content of the asset into the target file.
	 */
	private static void copyAsset(AssetFileDescriptor asset, File targetFile) throws IOException{
		InputStream is = null;
		OutputStream os = null;
		
		try{
			// Copies through an 8 KiB buffer until read returns -1 at the end of the asset.
			byte[] inputBuffer = new byte[8192];
			int bytesRead;
			is = new BufferedInputStream(asset.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(targetFile));
			
			while((bytesRead = is.read(inputBuffer)) != -1){
				os.write(inputBuffer, 0, bytesRead);
			}
		}catch(IOException ioe){
			ioe.printStackTrace();
			// The exception is rethrown after logging, so the caller can delete the partial file
			// and show the failure toast.
			throw ioe;
		}finally{
			// Closing the buffered output stream flushes its remaining bytes. An IOException here
			// therefore also counts as a failed copy.
			try{
				if(is != null)is.close();
				if(os != null)os.close();
			}catch(IOException ioe){
		    	ioe.printStackTrace();
		    	throw ioe;
		    }
		}
	}
	
	private String getPhotoPath(int position) {
		String fileName = "";
		// The array is read from resources on every call. The position must be a valid index into
		// it.
		String[] fileNames = getResources().getStringArray(R.array.Gallery116856_photo_files);
		
		// Builds the asset path under the same folder prefix that the adapter uses for thumbnails.
		if (fileNames[position] != "") fileName = "Gallery116856/gallery_713799_637672_116856/" + fileNames[position];
		
		return fileName;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2:
				// grantResults can be empty when the request is interrupted; in that case, and on
				// denial, nothing happens.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(pendingItemId);
				}
				break;
			
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void openPhoto(int position) {
		try {
			// The content activity is found by name at run time. If the class is missing, the
			// ClassNotFoundException is swallowed and the tap does nothing.
			final Class<?> clazz = Class.forName("com.mivorio.dev637672.app713799.Gallery116856_Content");
			final Intent intent = new Intent(this, clazz);
			
	    	// CLEAR_TOP reuses an existing instance of the content screen instead of stacking
	    	// another one. The tapped position is sent under the key "index_position".
	    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			
	        Navigator.startActivity(this, intent);
		} catch (ClassNotFoundException ex) {
			// Do nothing with the exception
		} 
	}
}
