/*
 * Builds one viewer page from what newInstance puts in its arguments: the asset path, title,
 * caption and whether captions start shown. The loader given to newInstance is kept only in a
 * field, so after recreation onCreate takes the app-wide ImageLoader instead. The photo is set at
 * once on a cache hit, or later by ImageViewTagCallback, which acts only while the view's tag
 * still names this path. showCaptions may be called at any time; it stores the choice and applies
 * it once captionPanel exists.
 */
package com.mivorio.dev623845.app684459;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo with its title and caption. It is rebuilt from its arguments
 * when the activity is recreated.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "photo_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    /**
     * The same key holds the flag in the arguments and in the saved state.
     */
    private static final String ARG_CAPTIONS_SHOWN = "captions_shown";

    private ImageLoader imageLoader;
    private boolean captionsShown;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String photoPath, String title, String caption,
                                                  boolean captionsShown, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, photoPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        fragment.setArguments(args);
        // Not part of the bundle, so it is lost when the system recreates the fragment; onCreate
        // covers that case.
        fragment.imageLoader = imageLoader;
        fragment.captionsShown = captionsShown;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so a caption toggle made after creation survives
        // rotation.
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        // When the key is absent, the value already in the field is kept.
        captionsShown = state.getBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();
        String path = args.getString(ARG_PATH);

        ImageView photo = view.findViewById(R.id.photo);
        // The tag marks the view as waiting for this path; ImageViewTagCallback sets the drawable
        // only when the tag still matches, ignoring case, and then clears it.
        photo.setTag(path);
        BitmapDrawable drawable = imageLoader.loadDrawable(path, new ImageViewTagCallback(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // A cache hit brings no callback, so the tag is cleared here just as the callback
            // would clear it.
            photo.setTag(null);
        }
        // A long press on the photo opens the viewer's menu.
        registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // Applies the stored choice without a fade, since the page is only now being drawn.
        showCaptions(captionsShown, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the panel dropped, a later showCaptions only stores the choice for the next view.
        captionPanel = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
    }

    /**
     * Shows or hides the title and caption; animate fades them. Before the view exists the choice
     * is kept for it.
     */
    public void showCaptions(boolean show, boolean animate) {
        // Stored before the null check so the choice reaches onSaveInstanceState and the next
        // onCreateView.
        captionsShown = show;
        final View panel = captionPanel;
        if (panel == null) {
            return;
        }
        // Cancelling stops a running fade-out, whose end action runs only when its animation ends
        // normally, from hiding a panel that is being shown again.
        panel.animate().cancel();
        if (!animate) {
            // Resets any alpha that a cancelled fade left part-way.
            panel.setAlpha(1f);
            panel.setVisibility(show ? View.VISIBLE : View.GONE);
        } else if (show) {
            // A panel already visible, even part-way through fading out, fades back from its
            // current alpha instead of jumping to 0.
            if (panel.getVisibility() != View.VISIBLE) {
                panel.setAlpha(0f);
                panel.setVisibility(View.VISIBLE);
            }
            panel.animate().alpha(1f);
        } else {
            // Only when the fade ends is the panel removed from layout; alpha goes back to 1 so a
            // later show without animation is opaque.
            panel.animate().alpha(0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    panel.setVisibility(View.GONE);
                    panel.setAlpha(1f);
                }
            });
        }
    }
}
