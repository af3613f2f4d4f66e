package com.gartevik.ecomic.ui.feature.login
