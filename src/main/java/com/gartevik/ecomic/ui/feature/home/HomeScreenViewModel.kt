package com.gartevik.ecomic.ui.feature.home
