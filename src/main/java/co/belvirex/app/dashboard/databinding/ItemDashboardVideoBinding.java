/*
 * Binds the item_dashboard_video layout: a VideoView and an ImageView under a FrameLayout root.
 * inflate always builds the tree unattached and, only if asked, adds it to the parent afterwards.
 * bind then looks up both views by id and wraps them together with the root for callers.
 */
package co.belvirex.app.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.dashboard.R;

/**
 * Holds the views of the item_dashboard_video layout: the video and the frame shown over it until it renders.
 */
public final class ItemDashboardVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final ImageView videoPlaceholder;

  private ItemDashboardVideoBinding(@NonNull FrameLayout rootView, @NonNull VideoView videoView, @NonNull ImageView videoPlaceholder) {
    this.rootView = rootView;
    this.videoView = videoView;
    this.videoPlaceholder = videoPlaceholder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dashboard_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardVideoBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in a fixed order, videoView first and then videoPlaceholder. The first one
    // not found stops the search, and id still holds its id, so the message names only that view
    // even when both are absent.
    missingId: {
      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.videoPlaceholder;
      ImageView videoPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (videoPlaceholder == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a FrameLayout, the type getRoot returns; any
      // other root fails here with a ClassCastException.
      return new ItemDashboardVideoBinding((FrameLayout) rootView, videoView, videoPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
