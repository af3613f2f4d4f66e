package com.gartevik.ecomic.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.gartevik.ecomic.presentation.feature.reader.imagereader.webtoon.WebtoonRecyclerView;

/**
 * Binding for the reader screen, pairing the root frame with the webtoon list. getRoot returns
 * only the frame.
 */
public final class WebtoonReaderLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final WebtoonRecyclerView rvWebtoon;

  public WebtoonReaderLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull WebtoonRecyclerView rvWebtoon) {
    this.rootView = rootView;
    this.rvWebtoon = rvWebtoon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
