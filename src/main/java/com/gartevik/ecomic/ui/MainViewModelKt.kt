package com.gartevik.ecomic.ui
