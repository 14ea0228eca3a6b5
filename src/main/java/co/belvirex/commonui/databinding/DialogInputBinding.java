/*
 * Gives typed access to the dialog_input layout: an image, a title, two EditText fields and an
 * InlineSelectorPillsView, all under a LinearLayout root. inflate creates the layout and passes
 * its root to bind, which fetches the five children in a fixed order and returns the object only
 * when all exist. The first missing child is reported through a NullPointerException carrying its
 * resource name. After that, every field holds a non-null view for the binding's lifetime.
 */
package co.belvirex.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.commonui.customviews.InlineSelectorPillsView;

import co.belvirex.commonui.R;

/**
 * Binding for R.layout.dialog_input.
 */
public final class DialogInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dialogImageView;

  @NonNull
  public final InlineSelectorPillsView inlineDiscountCodes;

  @NonNull
  public final EditText input;

  @NonNull
  public final EditText input2;

  @NonNull
  public final TextView titleTextView;

  private DialogInputBinding(@NonNull LinearLayout rootView, @NonNull ImageView dialogImageView, @NonNull InlineSelectorPillsView inlineDiscountCodes, @NonNull EditText input, @NonNull EditText input2, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.dialogImageView = dialogImageView;
    this.inlineDiscountCodes = inlineDiscountCodes;
    this.input = input;
    this.input2 = input2;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_input, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order. If both input and input2 are missing, the exception names
    // input, because the break comes before input2 is tried.
    missingId: {
      id = R.id.dialogImageView;
      ImageView dialogImageView = ViewBindings.findChildViewById(rootView, id);
      if (dialogImageView == null) {
        break missingId;
      }

      id = R.id.inlineDiscountCodes;
      // The lookup's result type follows the variable, so a view with this ID that is not an
      // InlineSelectorPillsView throws ClassCastException here rather than returning null.
      InlineSelectorPillsView inlineDiscountCodes = ViewBindings.findChildViewById(rootView, id);
      if (inlineDiscountCodes == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.input2;
      EditText input2 = ViewBindings.findChildViewById(rootView, id);
      if (input2 == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new DialogInputBinding((LinearLayout) rootView, dialogImageView, inlineDiscountCodes, input, input2, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
