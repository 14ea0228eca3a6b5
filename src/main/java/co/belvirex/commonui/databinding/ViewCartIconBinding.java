/*
 * Gives typed access to the view_cart_icon layout, a FrameLayout root holding one ImageView.
 * inflate creates it and passes the root to bind, which checks that the icon exists and throws a
 * NullPointerException naming its ID if not.
 */
package co.belvirex.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


import co.belvirex.commonui.R;

/**
 * Binding for R.layout.view_cart_icon.
 */
public final class ViewCartIconBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView cartIcon;

  private ViewCartIconBinding(@NonNull FrameLayout rootView, @NonNull ImageView cartIcon) {
    this.rootView = rootView;
    this.cartIcon = cartIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCartIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCartIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent only lends layout params. attachToParent true adds it
    // next, and then parent must not be null.
    View root = inflater.inflate(R.layout.view_cart_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCartIconBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cartIcon;
      ImageView cartIcon = ViewBindings.findChildViewById(rootView, id);
      if (cartIcon == null) {
        break missingId;
      }

      // Reached only when cartIcon was found; the cast requires a FrameLayout root.
      return new ViewCartIconBinding((FrameLayout) rootView, cartIcon);
    }
    // With a single lookup, id here can only be R.id.cartIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
