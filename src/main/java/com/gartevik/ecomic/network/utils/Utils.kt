package com.gartevik.ecomic.network.utils
