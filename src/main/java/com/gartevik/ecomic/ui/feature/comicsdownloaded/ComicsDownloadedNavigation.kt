package com.gartevik.ecomic.ui.feature.comicsdownloaded
