/*
 * Gives typed access to the view_embedded_popup layout: a FrameLayout root with a RelativeLayout
 * container, top and bottom arrow images, and a FrameLayout for content. inflate creates the
 * layout and gives its root to bind, which requires all four children and names the first missing
 * one in a NullPointerException.
 */
package co.belvirex.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.commonui.R;

/**
 * Binding for R.layout.view_embedded_popup.
 */
public final class ViewEmbeddedPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView arrowTop;

  /**
   * Typed as FrameLayout, a ViewGroup, so content views can be added to it directly.
   */
  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ImageView arrowDown;

  private ViewEmbeddedPopupBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout container, @NonNull ImageView arrowTop, @NonNull FrameLayout contentContainer, @NonNull ImageView arrowDown) {
    this.rootView = rootView;
    this.container = container;
    this.arrowTop = arrowTop;
    this.contentContainer = contentContainer;
    this.arrowDown = arrowDown;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmbeddedPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmbeddedPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only lends layout params; attaching happens below when asked
    // and needs parent non-null.
    View root = inflater.inflate(R.layout.view_embedded_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmbeddedPopupBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run container, arrowTop, contentContainer, arrowDown. Each sets id first, so with
    // both arrows missing the exception names arrowTop.
    missingId: {
      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.arrowTop;
      ImageView arrowTop = ViewBindings.findChildViewById(rootView, id);
      if (arrowTop == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.arrowDown;
      ImageView arrowDown = ViewBindings.findChildViewById(rootView, id);
      if (arrowDown == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new ViewEmbeddedPopupBinding((FrameLayout) rootView, container, arrowTop, contentContainer, arrowDown);
    }
    // Only reached after a break; the message ends with the resource name of the view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
