package com.gartevik.ecomic.ui.feature.readersettings
