package com.gartevik.ecomic.ui.feature.chapters
