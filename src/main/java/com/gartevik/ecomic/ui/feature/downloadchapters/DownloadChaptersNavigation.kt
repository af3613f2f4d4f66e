package com.gartevik.ecomic.ui.feature.downloadchapters
