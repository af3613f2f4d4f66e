package com.gartevik.ecomic.model.remote
