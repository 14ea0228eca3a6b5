/*
 * Holds typed references to the views of one notification row under a LinearLayout root: two
 * CardImageViews for the app logo and the product, and text views for the store name, title,
 * message and date. inflate passes the inflated row to bind, which resolves the six views in a
 * fixed order. bind fails on the first view it cannot find, and the exception names that view's
 * id.
 */
package co.belvirex.app.notifications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.notifications.R;
import co.belvirex.app.utils.customviews.CardImageView;

/**
 * Binding for R.layout.item_notification.
 */
public final class ItemNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardImageView appLogoCardImageView;

  @NonNull
  public final CardImageView productCardImageView;

  @NonNull
  public final TextView storeNameTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final TextView dateTextView;

  /**
   * Private, so instances come only from bind, after every view has been checked.
   */
  private ItemNotificationBinding(@NonNull LinearLayout rootView, @NonNull CardImageView appLogoCardImageView, @NonNull CardImageView productCardImageView, @NonNull TextView storeNameTextView, @NonNull TextView titleTextView, @NonNull TextView messageTextView, @NonNull TextView dateTextView) {
    this.rootView = rootView;
    this.appLogoCardImageView = appLogoCardImageView;
    this.productCardImageView = productCardImageView;
    this.storeNameTextView = storeNameTextView;
    this.titleTextView = titleTextView;
    this.messageTextView = messageTextView;
    this.dateTextView = dateTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only shapes the layout params. With attachToParent
    // true, the row is added by hand, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationBinding bind(@NonNull View rootView) {
    // Holds the id of the view being resolved; after a break, it still names the one that was not
    // found.
    int id;
    // Any missing view breaks out of this block, past the return, and into the exception that
    // follows. appLogoCardImageView is checked first and dateTextView last.
    missingId: {
      id = R.id.appLogoCardImageView;
      CardImageView appLogoCardImageView = ViewBindings.findChildViewById(rootView, id);
      if (appLogoCardImageView == null) {
        break missingId;
      }

      id = R.id.productCardImageView;
      CardImageView productCardImageView = ViewBindings.findChildViewById(rootView, id);
      if (productCardImageView == null) {
        break missingId;
      }

      id = R.id.storeNameTextView;
      TextView storeNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (storeNameTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      // The cast requires the row layout's root to be a LinearLayout.
      return new ItemNotificationBinding((LinearLayout) rootView, appLogoCardImageView, productCardImageView, storeNameTextView, titleTextView, messageTextView, dateTextView);
    }
    // Resolves the full resource name, such as "package:id/dateTextView", so the message says
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
