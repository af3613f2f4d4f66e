package com.gartevik.ecomic.ui.feature.novels
