/*
 * Binds the search bar row: a LinearLayout root with the bar's text and two icons.
 * CollectionListAdapter toggles the icons' visibility from its flags and puts the click on the
 * root, so the whole bar acts as one button. bind throws at the first missing id, named by its
 * resource name.
 */
package co.belvirex.app.collectionlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


import co.belvirex.app.collectionlist.R;

/**
 * Binding for R.layout.item_collection_search_bar.
 */
public final class ItemCollectionSearchBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView searchBarText;

  /**
   * Shown or hidden on every bind by the adapter's showBarcodeScanner flag.
   */
  @NonNull
  public final ImageView barcodeIcon;

  /**
   * Follows showPhotoSearch the same way.
   */
  @NonNull
  public final ImageView photoSearchIcon;

  private ItemCollectionSearchBarBinding(@NonNull LinearLayout rootView, @NonNull TextView searchBarText, @NonNull ImageView barcodeIcon, @NonNull ImageView photoSearchIcon) {
    this.rootView = rootView;
    this.searchBarText = searchBarText;
    this.barcodeIcon = barcodeIcon;
    this.photoSearchIcon = photoSearchIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollectionSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollectionSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; parent only lends layout parameters unless the flag below attaches it.
    View root = inflater.inflate(R.layout.item_collection_search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollectionSearchBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // searchBarText is checked first, so a layout missing several views reports it before the
      // icons.
      id = R.id.searchBarText;
      TextView searchBarText = ViewBindings.findChildViewById(rootView, id);
      if (searchBarText == null) {
        break missingId;
      }

      id = R.id.barcodeIcon;
      ImageView barcodeIcon = ViewBindings.findChildViewById(rootView, id);
      if (barcodeIcon == null) {
        break missingId;
      }

      id = R.id.photoSearchIcon;
      ImageView photoSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (photoSearchIcon == null) {
        break missingId;
      }

      // Requires a LinearLayout root.
      return new ItemCollectionSearchBarBinding((LinearLayout) rootView, searchBarText, barcodeIcon, photoSearchIcon);
    }
    // Reached only by a break, with id still on the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
