/*
 * Wraps the photo-search layout, whose FrameLayout root holds an image preview, select and take
 * photo buttons, a close icon and a progress bar. Callers get an instance through inflate or bind.
 * bind resolves all five views by id and either returns a fully populated object or throws, so the
 * public fields can be used without null checks.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.search.R;

/**
 * Binding for R.layout.activity_photo_search.
 */
public final class ActivityPhotoSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView photoImageView;

  @NonNull
  public final Button selectPhotoButton;

  @NonNull
  public final Button takePhotoButton;

  @NonNull
  public final ImageView closeImageView;

  @NonNull
  public final ProgressBar progress;

  private ActivityPhotoSearchBinding(@NonNull FrameLayout rootView, @NonNull ImageView photoImageView, @NonNull Button selectPhotoButton, @NonNull Button takePhotoButton, @NonNull ImageView closeImageView, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.photoImageView = photoImageView;
    this.selectPhotoButton = selectPhotoButton;
    this.takePhotoButton = takePhotoButton;
    this.closeImageView = closeImageView;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_photo_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoSearchBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order and stop at the first null. If both takePhotoButton and
    // progress were absent, the break happens at takePhotoButton and only that id is reported.
    missingId: {
      id = R.id.photoImageView;
      ImageView photoImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoImageView == null) {
        break missingId;
      }

      id = R.id.selectPhotoButton;
      Button selectPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (selectPhotoButton == null) {
        break missingId;
      }

      id = R.id.takePhotoButton;
      Button takePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoButton == null) {
        break missingId;
      }

      id = R.id.closeImageView;
      ImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type fails here with
      // ClassCastException rather than the missing-view exception.
      return new ActivityPhotoSearchBinding((FrameLayout) rootView, photoImageView, selectPhotoButton, takePhotoButton, closeImageView, progress);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into the readable package:id/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
