package com.gartevik.ecomic.ui.feature.comicreader
