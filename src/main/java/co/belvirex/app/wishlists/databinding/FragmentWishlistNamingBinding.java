/*
 * Binds fragment_wishlist_naming, exposing its progress bar, wishlist name input and save button
 * as fields. inflate produces the view tree and bind resolves those three children by id, throwing
 * if any is absent, so a binding never holds a missing view.
 */
package co.belvirex.app.wishlists.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.wishlists.R;

/**
 * Binding for R.layout.fragment_wishlist_naming.
 */
public final class FragmentWishlistNamingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final EditText wishlistNameInput;

  @NonNull
  public final Button wishlistNameSave;

  /**
   * Private; instances exist only once bind has found all three views.
   */
  private FragmentWishlistNamingBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressIndicator, @NonNull EditText wishlistNameInput, @NonNull Button wishlistNameSave) {
    this.rootView = rootView;
    this.progressIndicator = progressIndicator;
    this.wishlistNameInput = wishlistNameInput;
    this.wishlistNameSave = wishlistNameSave;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWishlistNamingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWishlistNamingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets its layout parameters apply to the root, while false keeps the
    // inflated root as the return value.
    View root = inflater.inflate(R.layout.fragment_wishlist_naming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWishlistNamingBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error code after it.
    missingId: {
      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }
      id = R.id.wishlistNameInput;
      EditText wishlistNameInput = ViewBindings.findChildViewById(rootView, id);
      if (wishlistNameInput == null) {
        break missingId;
      }
      // If only the save button is missing, id ends on wishlistNameSave and the message names it.
      id = R.id.wishlistNameSave;
      Button wishlistNameSave = ViewBindings.findChildViewById(rootView, id);
      if (wishlistNameSave == null) {
        break missingId;
      }

      return new FragmentWishlistNamingBinding((FrameLayout) rootView, progressIndicator, wishlistNameInput, wishlistNameSave);
    }
    // Resolves the numeric id of the failed lookup to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
