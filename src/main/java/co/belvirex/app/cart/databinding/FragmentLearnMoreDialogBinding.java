/*
 * Holds typed references to the close button, icon and hero banner image views of the learn-more
 * dialog layout, whose root is a LinearLayout. A binding comes either from inflate, which inflates
 * the layout and then passes the root to bind, or from bind called on a view that is already
 * inflated. Every child is looked up and checked in bind, so both routes fail the same way when a
 * view is missing.
 */
package co.belvirex.app.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.cart.R;

/**
 * Binding for R.layout.fragment_learn_more_dialog.
 */
public final class FragmentLearnMoreDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ImageView imgHeroBanner;

  private FragmentLearnMoreDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose, @NonNull ImageView imgIcon, @NonNull ImageView imgHeroBanner) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.imgIcon = imgIcon;
    this.imgHeroBanner = imgHeroBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLearnMoreDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLearnMoreDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the root takes its layout params from parent
    // while attaching is left to attachToParent. Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_learn_more_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLearnMoreDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets the first null lookup jump straight to the error below with id still
    // holding the view that was missing. For example, a layout without imgIcon reports imgIcon,
    // not imgHeroBanner.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.imgHeroBanner;
      ImageView imgHeroBanner = ViewBindings.findChildViewById(rootView, id);
      if (imgHeroBanner == null) {
        break missingId;
      }

      return new FragmentLearnMoreDialogBinding((LinearLayout) rootView, btnClose, imgIcon, imgHeroBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
