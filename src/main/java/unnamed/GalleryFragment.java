/*
 * Lists the device's images grouped by folder and tracks the ones the user picks. onCreate loads
 * the folders on a worker thread and posts them to the main thread, where showFolders stores them.
 * openFolder then decides whether the one Adapter shows the folder list or a folder's grid. Folder
 * taps call showImages, and image taps go through onImageClicked, which updates the selection and
 * calls back into the host PickImageActivity. Every change to level or selection ends in
 * notifyDataSetChanged.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import laxmi.photovideomaker.R;
import laxmi.photovideomaker.activities.PickImageActivity;

/**
 * The gallery page of the picker: first the device's image folders (MediaStore.Images buckets,
 * each with its image count), then the images of the tapped folder in a grid. Tapping an image
 * selects it and hands it to PickImageActivity; tapping a selected image removes it again.
 */
public class GalleryFragment extends Fragment {
    /**
     * Columns of the image grid; the folder list uses a single-column LinearLayoutManager instead.
     */
    private static final int GRID_COLUMNS = 3;
    /**
     * The only columns loadFolders reads; the bucket id groups rows and the bucket display name
     * labels the folder.
     */
    private static final String[] PROJECTION = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

    /** One image folder with its images, newest first. */
    public static class Folder {
        public final String name;
        public final List<PickedImage> images = new ArrayList<>();

        Folder(String name) {
            this.name = name;
        }
    }

    /** The loaded folder list. */
    public class Folders {
        /**
         * Filled only by showFolders; each folder in it holds at least one image, because
         * loadFolders creates a folder only while adding its first row.
         */
        private final List<Folder> items = new ArrayList<>();

        /** True once there is a folder list to go back to. */
        public boolean canGoBack() {
            return !items.isEmpty();
        }
    }

    /** The selected images, in the order they were tapped. */
    public class Selection {
        private final List<PickedImage> selected = new ArrayList<>();

        public void clearSelection() {
            selected.clear();
            adapter.notifyDataSetChanged();
        }

        public void deselect(PickedImage image) {
            selected.remove(image);
            adapter.notifyDataSetChanged();
        }

        public List<PickedImage> getSelectedImages() {
            // Returns the live list rather than a copy; changes made through it are not redrawn
            // until the next notify.
            return selected;
        }
    }

    public final Selection selection = new Selection();
    public final Folders folders = new Folders();
    private final Adapter adapter = new Adapter();
    /**
     * Null while the folder list is shown; showImages sets it, showFolders clears it, and the
     * adapter reads it for every count and bind.
     */
    private Folder openFolder;
    /**
     * Null until onCreateView, so showLevel may run before the view exists, for example when the
     * load finishes first.
     */
    private RecyclerView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built on the main looper so showFolders, which touches the adapter, runs on the UI
        // thread; the resolver is fetched here so the worker does not call into the fragment.
        final Handler handler = new Handler(Looper.getMainLooper());
        final ContentResolver resolver = getContext().getContentResolver();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Folder> loaded = loadFolders(resolver);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showFolders(loaded);
                    }
                });
            }
        }).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = (RecyclerView) inflater.inflate(R.layout.fragment_gallery, container, false);
        list.setAdapter(adapter);
        showLevel();
        return list;
    }

    /** Groups the MediaStore images by bucket, keeping the query's newest-first order. */
    private static List<Folder> loadFolders(ContentResolver resolver) {
        // A LinkedHashMap keyed by bucket id keeps first-seen order, so with rows sorted newest
        // first the folders are ordered by their newest image and each folder's images stay newest
        // first; rows from buckets A, B, A give folder A with two images, then B.
        Map<String, Folder> buckets = new LinkedHashMap<>();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                int idCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int pathCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int bucketCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
                int nameCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                while (cursor.moveToNext()) {
                    String bucket = cursor.getString(bucketCol);
                    Folder folder = buckets.get(bucket);
                    if (folder == null) {
                        // The display name comes from the bucket's first row only.
                        folder = new Folder(cursor.getString(nameCol));
                        buckets.put(bucket, folder);
                    }
                    folder.images.add(new PickedImage(cursor.getLong(idCol), cursor.getString(pathCol)));
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(buckets.values());
    }

    /** True while the folder list (not a folder's images) is shown. */
    public boolean isRootLevel() {
        return openFolder == null;
    }

    /** Shows the folder list; a non-null list replaces the folders first, null shows them again. */
    public void showFolders(List<Folder> newFolders) {
        // Null is the way back from a folder: the stored list is kept and only the level changes.
        if (newFolders != null) {
            folders.items.clear();
            folders.items.addAll(newFolders);
        }
        openFolder = null;
        showLevel();
    }

    private void showImages(Folder folder) {
        openFolder = folder;
        showLevel();
    }

    private void showLevel() {
        if (list != null) {
            // A new layout manager is set on each level change because the two levels differ in
            // shape, a list versus a three-column grid.
            list.setLayoutManager(isRootLevel() ? new LinearLayoutManager(getContext())
                    : new GridLayoutManager(getContext(), GRID_COLUMNS));
        }
        adapter.notifyDataSetChanged();
    }

    private void onImageClicked(PickedImage image) {
        // Assumes the host is PickImageActivity; any other host fails on this cast.
        PickImageActivity activity = (PickImageActivity) getActivity();
        if (selection.selected.contains(image)) {
            // Removing it from the strip also deselects it here and updates the count.
            activity.removeSelectedImage(image);
            return;
        }
        // The contains check above keeps an image from being added twice; the activity is told
        // only after the local state and check marks are updated.
        selection.selected.add(image);
        adapter.notifyDataSetChanged();
        activity.addSelectedImage(image);
        activity.refreshSelectedCount();
    }

    private class Adapter extends RecyclerView.Adapter<Holder> {
        @Override
        public int getItemCount() {
            return isRootLevel() ? folders.items.size() : openFolder.images.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The layout resource id doubles as the view type, so onCreateViewHolder can inflate
            // it directly and one Holder class serves both levels.
            return isRootLevel() ? R.layout.item_gallery_folder : R.layout.item_gallery_image;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            if (isRootLevel()) {
                final Folder folder = folders.items.get(position);
                holder.name.setText(folder.name);
                holder.count.setText(getString(R.string.pick_folder_count, folder.images.size()));
                // The first image, the folder's newest, is its thumbnail; loadFolders never
                // creates a folder without one.
                loadThumb(folder.images.get(0), holder.thumb);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImages(folder);
                    }
                });
            } else {
                final PickedImage image = openFolder.images.get(position);
                holder.check.setVisibility(selection.selected.contains(image) ? View.VISIBLE : View.GONE);
                loadThumb(image, holder.thumb);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onImageClicked(image);
                    }
                });
            }
        }

        private void loadThumb(PickedImage image, ImageView view) {
            Glide.with(GalleryFragment.this).load(new File(image.getPath())).centerCrop().into(view);
        }
    }

    private static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;
        final TextView count;
        final View check;

        /**
         * Looks up all four views for either layout; findViewById gives null for one the layout
         * lacks, and each bind branch uses only thumb with name and count, or thumb with check.
         */
        Holder(View view) {
            super(view);
            thumb = (ImageView) view.findViewById(R.id.gallery_thumb);
            name = (TextView) view.findViewById(R.id.gallery_name);
            count = (TextView) view.findViewById(R.id.gallery_count);
            check = view.findViewById(R.id.gallery_check);
        }
    }
}
