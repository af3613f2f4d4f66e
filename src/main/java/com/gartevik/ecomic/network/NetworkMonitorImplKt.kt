package com.gartevik.ecomic.network
