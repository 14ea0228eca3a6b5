/*
 * Gathers the eight views of dialog_quick_open_product: a LinearLayout with a close icon, a
 * product image, title, price and compare-at price texts, an options list, a loading spinner and a
 * done button. bind looks them up in that order and returns a binding only when all are present.
 * Otherwise it throws a NullPointerException naming the first absent id. inflate always goes
 * through bind, so both entry points share that check.
 */
package co.belvirex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.R;

/**
 * Binding for R.layout.dialog_quick_open_product.
 */
public final class DialogQuickOpenProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productTitle;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productCompareAtPrice;

  @NonNull
  public final RecyclerView productOptions;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final Button doneButton;

  /**
   * Private, so instances come only from bind, which ensures every argument is non-null.
   */
  private DialogQuickOpenProductBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull ImageView productImage, @NonNull TextView productTitle, @NonNull TextView productPrice, @NonNull TextView productCompareAtPrice, @NonNull RecyclerView productOptions, @NonNull ProgressBar loadingView, @NonNull Button doneButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.productImage = productImage;
    this.productTitle = productTitle;
    this.productPrice = productPrice;
    this.productCompareAtPrice = productCompareAtPrice;
    this.productOptions = productOptions;
    this.loadingView = loadingView;
    this.doneButton = doneButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQuickOpenProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQuickOpenProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. With the one-argument inflate it is null, and the
    // inflater then does not apply the root's layout_ attributes.
    View root = inflater.inflate(R.layout.dialog_quick_open_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQuickOpenProductBinding bind(@NonNull View rootView) {
    int id;
    // Eight lookups run in sequence, and the first null leaves the block with id naming that view.
    // A layout missing both productPrice and doneButton therefore reports productPrice.
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.productImage;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.productTitle;
      TextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.productPrice;
      TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.productCompareAtPrice;
      TextView productCompareAtPrice = ViewBindings.findChildViewById(rootView, id);
      if (productCompareAtPrice == null) {
        break missingId;
      }

      id = R.id.productOptions;
      RecyclerView productOptions = ViewBindings.findChildViewById(rootView, id);
      if (productOptions == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException here,
      // after all the children were found.
      return new DialogQuickOpenProductBinding((LinearLayout) rootView, closeButton, productImage, productTitle, productPrice, productCompareAtPrice, productOptions, loadingView, doneButton);
    }
    // Resolved only on failure, so the successful path never touches Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
