package com.gartevik.ecomic.ui.feature.reader
