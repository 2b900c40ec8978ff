/*
 * Shows a list of photo URLs in a ViewPager2, with one full-screen ImageView per page, starting at
 * the index passed in the launch intent. The page-change callback and the first call in onCreate
 * both go through showIndex, which keeps the "position of count" label in step with the pager.
 * photoLaunch and onCreate share the intent keys "photoUrls" and "index", so a change to one needs
 * the same change in the other.
 */
package com.chat.base.tabi.tactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chat.base.tabi.R;
import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tutils.TabiImageLoad;

import java.util.ArrayList;

/**
 * Full-screen photos in a pager, opened on the tapped one; a tap on a photo closes the screen.
 */
public class TabiActPhotoView extends TabiActBase {

    private ArrayList<String> photoUrls;
    private TextView indexText;

    /**
     * @param ownerId the user the photos belong to (0 for photos of a chat)
     * @param index   the photo shown first
     */
    public static void photoLaunch(ArrayList<String> urls, long ownerId, int index) {
        Intent photoIntent = new Intent(TabiApplication.taiContext, TabiActPhotoView.class);
        photoIntent.putStringArrayListExtra("photoUrls", urls);
        photoIntent.putExtra("index", index);
        // Needed because the intent is started from the application context and not from an
        // activity.
        photoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TabiApplication.taiContext.startActivity(photoIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabi_act_photo_view);
        photoUrls = getIntent().getStringArrayListExtra("photoUrls");
        // A missing extra becomes an empty list, so neither the adapter's count nor showIndex ever
        // sees null.
        if (photoUrls == null) {
            photoUrls = new ArrayList<>();
        }
        indexText = findViewById(R.id.photo_index);
        findViewById(R.id.photo_back).setOnClickListener(v -> finish());
        ViewPager2 pager = findViewById(R.id.photo_pager);
        pager.setAdapter(new PhotoAdapter());
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int index = getIntent().getIntExtra("index", 0);
        // Jumps to the page without animation. showIndex is called by hand because onPageSelected
        // need not fire for this first position, for example when index is 0 and the pager is
        // already on page 0.
        pager.setCurrentItem(index, false);
        showIndex(index);
    }

    private void showIndex(int position) {
        // Converts the zero-based position to a one-based one: position 2 in a list of 5 passes 3
        // and 5 to the format string.
        indexText.setText(getString(R.string.screensa_photo_index, position + 1, photoUrls.size()));
    }

    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView photo = new ImageView(parent.getContext());
            photo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photo.setOnClickListener(v -> finish());
            // ViewHolder is abstract, so an empty anonymous subclass wraps the ImageView.
            return new RecyclerView.ViewHolder(photo) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // itemView is always the ImageView built in onCreateViewHolder, so this cast holds.
            TabiImageLoad.loadImagePlain(TabiActPhotoView.this, photoUrls.get(position), (ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return photoUrls.size();
        }
    }
}
