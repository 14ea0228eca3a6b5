/*
 * Wraps the item_block_gallery layout and exposes its four required child views as final fields,
 * so callers reach them without repeated lookups. Either inflate overload builds the view tree and
 * then calls bind. bind looks up each child in a fixed order and either returns a fully populated
 * binding or throws. The fields are set once in the private constructor and never change
 * afterwards.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.productdetails.R;

/**
 * Binding for R.layout.item_block_gallery.
 */
public final class ItemBlockGalleryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView galleryRecyclerView;

  @NonNull
  public final ImageView favoriteButton;

  @NonNull
  public final TextView promoBannerImageOverlay;

  @NonNull
  public final TextView galleryIndicator;

  private ItemBlockGalleryBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView galleryRecyclerView, @NonNull ImageView favoriteButton, @NonNull TextView promoBannerImageOverlay, @NonNull TextView galleryIndicator) {
    this.rootView = rootView;
    this.galleryRecyclerView = galleryRecyclerView;
    this.favoriteButton = favoriteButton;
    this.promoBannerImageOverlay = promoBannerImageOverlay;
    this.galleryIndicator = galleryIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, with parent used only for layout params. Attaching happens
    // next if requested, and attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_block_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockGalleryBinding bind(@NonNull View rootView) {
    // id always holds the id being checked, so after a break it names the first missing view. For
    // example, if the recycler view and the favorite button are found but promoBannerImageOverlay
    // is not, the message names promoBannerImageOverlay and galleryIndicator is never looked up.
    int id;
    missingId: {
      id = R.id.galleryRecyclerView;
      RecyclerView galleryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (galleryRecyclerView == null) {
        break missingId;
      }

      id = R.id.favoriteButton;
      ImageView favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.promoBannerImageOverlay;
      TextView promoBannerImageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (promoBannerImageOverlay == null) {
        break missingId;
      }

      id = R.id.galleryIndicator;
      TextView galleryIndicator = ViewBindings.findChildViewById(rootView, id);
      if (galleryIndicator == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when rootView is not a FrameLayout, even after all
      // four children were found.
      return new ItemBlockGalleryBinding((FrameLayout) rootView, galleryRecyclerView, favoriteButton, promoBannerImageOverlay, galleryIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
