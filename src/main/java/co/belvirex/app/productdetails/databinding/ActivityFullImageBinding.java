/*
 * Keeps typed references to the views of the full-image layout: its FrameLayout root, the
 * fullImage view and the closeButton. inflate builds the layout from resources and hands the
 * result to bind, and bind can also be called on a view tree that already exists. bind looks up
 * each child in turn and either returns a binding whose fields are all non-null or throws an
 * exception that names the first missing ID.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.productdetails.R;

/**
 * Binding for R.layout.activity_full_image.
 */
public final class ActivityFullImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView fullImage;

  @NonNull
  public final ImageView closeButton;

  private ActivityFullImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView fullImage, @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.fullImage = fullImage;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is built without a parent's layout params and is left unattached
    // for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_full_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullImageBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after any break it still holds the ID that was not found.
    missingId: {
      id = R.id.fullImage;
      ImageView fullImage = ViewBindings.findChildViewById(rootView, id);
      if (fullImage == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      return new ActivityFullImageBinding((FrameLayout) rootView, fullImage, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
