package com.gartevik.ecomic.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.gartevik.ecomic.presentation.feature.reader.imagereader.webtoon.WebtoonSubsamplingImageView;

/**
 * Holds one webtoon page item's views. The fields are final and set once, so a binding always
 * refers to the same views. Only the root is returned by getRoot, which lets a list holder treat
 * this as its item view.
 */
public final class ItemPageWebtoonBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView imageError;

  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final ImageView placeholder;

  /**
   * Typed as WebtoonSubsamplingImageView, not ImageView, so callers can use its own methods
   * without a cast.
   */
  @NonNull
  public final WebtoonSubsamplingImageView ssiv;

  @NonNull
  public final ImageView webpImage;

  public ItemPageWebtoonBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageError,
      @NonNull FrameLayout loading, @NonNull ImageView placeholder,
      @NonNull WebtoonSubsamplingImageView ssiv, @NonNull ImageView webpImage) {
    this.rootView = rootView;
    this.imageError = imageError;
    this.loading = loading;
    this.placeholder = placeholder;
    this.ssiv = ssiv;
    this.webpImage = webpImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
