package com.gartevik.ecomic.ui.feature.comicdetail
