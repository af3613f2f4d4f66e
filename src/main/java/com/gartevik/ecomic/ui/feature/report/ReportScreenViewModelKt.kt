package com.gartevik.ecomic.ui.feature.report
