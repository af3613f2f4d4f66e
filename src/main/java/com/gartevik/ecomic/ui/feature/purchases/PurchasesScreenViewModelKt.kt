package com.gartevik.ecomic.ui.feature.purchases
