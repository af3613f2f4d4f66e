package com.gartevik.ecomic.ads
