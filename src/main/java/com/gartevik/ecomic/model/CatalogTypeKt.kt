package com.gartevik.ecomic.model
