/*
 * Wraps an inflated book store view whose FrameLayout root holds two AsyncViewStub children,
 * reached by id. Both inflate overloads end in bind, which looks up content_stub and then
 * list_stub and stops at the first id it cannot find. Instances exist only once both lookups have
 * succeeded.
 */
package com.tormelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.R;
import com.tormelin.frame.inflate.AsyncViewStub;

/**
 * Binds layout_book_store_item_3, the book store 143 page: a list stub and a content stub.
 */
public final class LayoutBookStoreItem3Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AsyncViewStub contentStub;

  @NonNull
  public final AsyncViewStub listStub;

  /**
   * Private, so only bind creates instances, and only after every lookup has succeeded.
   */
  private LayoutBookStoreItem3Binding(@NonNull FrameLayout rootView,
      @NonNull AsyncViewStub contentStub, @NonNull AsyncViewStub listStub) {
    this.rootView = rootView;
    this.contentStub = contentStub;
    this.listStub = listStub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookStoreItem3Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the null parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookStoreItem3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so bind receives the layout root itself.
    View root = inflater.inflate(R.layout.layout_book_store_item_3, parent, false);
    // The caller must pass a non-null parent whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBookStoreItem3Binding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    // Lookup order decides the report: if both stubs are absent, content_stub is the one named.
    missingId: {
      id = R.id.content_stub;
      AsyncViewStub contentStub = ViewBindings.findChildViewById(rootView, id);
      if (contentStub == null) {
        break missingId;
      }

      id = R.id.list_stub;
      AsyncViewStub listStub = ViewBindings.findChildViewById(rootView, id);
      if (listStub == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new LayoutBookStoreItem3Binding((FrameLayout) rootView, contentStub, listStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
