package com.gartevik.ecomic.ui.feature.bookmarks
