/*
 * Gives typed access to the contact sharing screen: its root frame, the container, the image, the
 * description text, and the contacts and invite buttons. inflate builds the layout, and bind
 * resolves the five children by id in field order. It returns an instance only when every child is
 * found, so a caller holding a binding can use each field without a null check.
 */
package co.belvirex.app.referral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.referral.R;

/**
 * Binding for R.layout.fragment_contact_sharing.
 */
public final class FragmentContactSharingBinding implements ViewBinding {
  /**
   * Kept private; callers reach the root through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contactSharingContainer;

  @NonNull
  public final ImageView contactSharingImage;

  @NonNull
  public final TextView contactSharingDescription;

  @NonNull
  public final Button contactSharingContacts;

  @NonNull
  public final Button contactSharingInvite;

  private FragmentContactSharingBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout contactSharingContainer, @NonNull ImageView contactSharingImage, @NonNull TextView contactSharingDescription, @NonNull Button contactSharingContacts, @NonNull Button contactSharingInvite) {
    this.rootView = rootView;
    this.contactSharingContainer = contactSharingContainer;
    this.contactSharingImage = contactSharingImage;
    this.contactSharingDescription = contactSharingDescription;
    this.contactSharingContacts = contactSharingContacts;
    this.contactSharingInvite = contactSharingInvite;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactSharingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, for callers that attach the root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactSharingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by an explicit addView after inflating, so the return value is
    // always this binding; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_contact_sharing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactSharingBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block acts as an early exit, and each lookup sets id first, so a break leaves
    // id naming the missing view. For example, if the description is absent, the container and
    // image were found, the buttons are never looked up, and the error names
    // contactSharingDescription.
    missingId: {
      id = R.id.contactSharingContainer;
      LinearLayout contactSharingContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactSharingContainer == null) {
        break missingId;
      }
      id = R.id.contactSharingImage;
      ImageView contactSharingImage = ViewBindings.findChildViewById(rootView, id);
      if (contactSharingImage == null) {
        break missingId;
      }
      id = R.id.contactSharingDescription;
      TextView contactSharingDescription = ViewBindings.findChildViewById(rootView, id);
      if (contactSharingDescription == null) {
        break missingId;
      }
      id = R.id.contactSharingContacts;
      Button contactSharingContacts = ViewBindings.findChildViewById(rootView, id);
      if (contactSharingContacts == null) {
        break missingId;
      }
      id = R.id.contactSharingInvite;
      Button contactSharingInvite = ViewBindings.findChildViewById(rootView, id);
      if (contactSharingInvite == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast expects a FrameLayout root.
      return new FragmentContactSharingBinding((FrameLayout) rootView, contactSharingContainer, contactSharingImage, contactSharingDescription, contactSharingContacts, contactSharingInvite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
