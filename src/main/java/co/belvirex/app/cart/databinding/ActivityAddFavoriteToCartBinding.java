/*
 * Holds typed references to the views of the add-favorite-to-cart layout, found once so that
 * callers don't look them up again. inflate builds the layout and hands its root to bind. bind
 * finds each required child by id and either returns a complete binding or throws, naming the
 * first id it could not find. The layout's root must be a LinearLayout, because bind casts it.
 */
package co.belvirex.app.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.cart.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for R.layout.activity_add_favorite_to_cart.
 */
public final class ActivityAddFavoriteToCartBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot for setContentView or for adding to a container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final FrameLayout addToCartLayout;

  @NonNull
  public final MaterialButton addToCartButton;

  /**
   * Private, so that a binding is made only by bind, after all five views were found; this is what
   * makes every field non-null.
   */
  private ActivityAddFavoriteToCartBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull RecyclerView recyclerView, @NonNull ProgressBar progressIndicator, @NonNull FrameLayout addToCartLayout, @NonNull MaterialButton addToCartButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
    this.progressIndicator = progressIndicator;
    this.addToCartLayout = addToCartLayout;
    this.addToCartButton = addToCartButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddFavoriteToCartBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout attributes are not resolved into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddFavoriteToCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so that the root view, not the
    // parent, is what bind receives; the parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_add_favorite_to_cart, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddFavoriteToCartBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each missing view breaks out while id still holds that view's id, so the code
    // after the block can name it.
    missingId: {
      id = R.id.toolbar;
      // findChildViewById searches the views below the root, not the root itself.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The lookups stop at the first missing view; if the toolbar and recyclerView were both
      // missing, only the toolbar would be reported.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.addToCartLayout;
      FrameLayout addToCartLayout = ViewBindings.findChildViewById(rootView, id);
      if (addToCartLayout == null) {
        break missingId;
      }

      id = R.id.addToCartButton;
      MaterialButton addToCartButton = ViewBindings.findChildViewById(rootView, id);
      if (addToCartButton == null) {
        break missingId;
      }

      // Reached only when all five views were found; the root cast is the one step left unchecked.
      return new ActivityAddFavoriteToCartBinding((LinearLayout) rootView, toolbar, recyclerView, progressIndicator, addToCartLayout, addToCartButton);
    }
    // Turns the numeric id into its full package:id/name resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
