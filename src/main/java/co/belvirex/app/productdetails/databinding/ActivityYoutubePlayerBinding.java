/*
 * Keeps typed references to the views of the YouTube-player layout: its FrameLayout root, the
 * youtubeWebView and the closeButton. inflate builds the layout from resources and passes it to
 * bind, and bind can also wrap a view tree that already exists. bind requires both children and
 * throws on the first one absent, naming its resource ID.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.productdetails.R;

/**
 * Binding for R.layout.activity_youtube_player.
 */
public final class ActivityYoutubePlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView youtubeWebView;

  @NonNull
  public final ImageView closeButton;

  private ActivityYoutubePlayerBinding(@NonNull FrameLayout rootView, @NonNull WebView youtubeWebView, @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.youtubeWebView = youtubeWebView;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYoutubePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and without attaching it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYoutubePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true, the addView below attaches
    // the root exactly once.
    View root = inflater.inflate(R.layout.activity_youtube_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityYoutubePlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The WebView is checked first, so if both views are missing the message names
      // youtubeWebView.
      id = R.id.youtubeWebView;
      WebView youtubeWebView = ViewBindings.findChildViewById(rootView, id);
      if (youtubeWebView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, the type returned by getRoot.
      return new ActivityYoutubePlayerBinding((FrameLayout) rootView, youtubeWebView, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
