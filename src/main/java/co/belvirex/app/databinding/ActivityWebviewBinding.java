/*
 * Binds activity_webview, a LinearLayout root holding a toolbar and a FrameLayout container, so a
 * screen can reach both without further lookups. Construction runs inflate, then bind. bind checks
 * each required child and fails with the missing resource name rather than returning a partial
 * binding.
 */
package co.belvirex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.R;

/**
 * Binding for R.layout.activity_webview.
 */
public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout webViewContainer;

  private ActivityWebviewBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root with no parent, so the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    int id;
    // Only two lookups run, toolbar first and then webViewContainer, so a missing toolbar is
    // reported even if the container is also absent.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webViewContainer;
      FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      // Casting to LinearLayout fixes getRoot's return type; a root of any other type fails here
      // with ClassCastException.
      return new ActivityWebviewBinding((LinearLayout) rootView, toolbar, webViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
