package com.gartevik.ecomic.common.extensions
