package com.gartevik.ecomic.ui.feature.history
