package com.gartevik.ecomic.ui.components
