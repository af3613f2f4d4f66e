package com.gartevik.ecomic.ui.feature.search
